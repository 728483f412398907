/*
 * Builds the app's settings from a Context: the site id comes from an integer resource, the host
 * root from a system property with a fixed default, and a mock-server flag is kept in the default
 * shared preferences.
 */
package com.gallara.rxlocal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.gallara.rxlocalmobile.R;

import javax.inject.Inject;

public class AppConfig {
    public int siteId;
    public String hostRoot;

    private final String MOCK_SERVER_KEY = "useMockServer";
    private boolean mUseMockServer;

    private SharedPreferences mSharedPreferences;

    public AppConfig() {
    }

    @Inject public AppConfig (Context applicationContext) {
        // With a null context, siteId stays 0, hostRoot stays null and no preferences object
        // exists, which both mock-server methods need.
        if(applicationContext == null) return;
        Integer fetchedSiteId = null;
        Resources res = applicationContext.getResources();
        if(res != null)
            fetchedSiteId = res.getInteger(R.integer.siteId);
        // fetchedSiteId is null only when there are no Resources.
        this.siteId = fetchedSiteId != null ? fetchedSiteId : 0;
        this.hostRoot = System.getProperty("rxlocal.hostRoot", "https://portal.example/");

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    public boolean isCustomApp() {
        return siteId > 0;
    }

    public boolean getUseMockServer() {
        // Reads storage rather than mUseMockServer, so the flag outlives this instance and
        // defaults to false.
        return mSharedPreferences.getBoolean(MOCK_SERVER_KEY, false);
    }

    public void setUseMockServer(boolean useMockServer) {
         mUseMockServer = useMockServer;
        mSharedPreferences.edit().putBoolean(MOCK_SERVER_KEY, mUseMockServer).apply();
    }
}
