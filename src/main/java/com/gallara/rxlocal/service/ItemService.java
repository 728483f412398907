/*
 * Builds the GET URL of an item image on the configured host. It passes the user's person id, the
 * encrypted token and the given ndc as query parameters, along with a pixel size scaled to the
 * screen.
 */
package com.gallara.rxlocal.service;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.security.SecurityToken;

public class ItemService {
    private Context mApplicationContext;

    private AppConfig mAppConfig;



    public ItemService(Context applicationContext, AppConfig appConfig){
        mApplicationContext = applicationContext;
        mAppConfig = appConfig;
    }

    /**
     * Default size in density-independent units, scaled to pixels in getItemUrl.
     */
    private static int HEIGHT = 216;
    private static int WIDTH = 288;

    public String getItemUrl(SecurityToken token, String ndc) {
        return getItemUrl(token, ndc, HEIGHT, WIDTH);
    }

    public String getItemUrl(SecurityToken token, String ndc, int height, int width){
        Resources r = mApplicationContext.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();

        Uri.Builder b = Uri.parse(mAppConfig.hostRoot + "/Services/ItemService.svc/GetItemImage").buildUpon();

        b.appendQueryParameter("personID", token.getPersonId());
        b.appendQueryParameter("securityToken", token.getEncryptedToken());
        b.appendQueryParameter("ndc", ndc);
        // Scales by screen density and truncates to an int. At density 1.5 the defaults become 324
        // by 432 pixels, and at 2.625 a height of 216 becomes 567.
        b.appendQueryParameter("height", Integer.toString((int)(height * metrics.density)));
        b.appendQueryParameter("width", Integer.toString((int)(width * metrics.density)));

        return b.build().toString();
    }
}
