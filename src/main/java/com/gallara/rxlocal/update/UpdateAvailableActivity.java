package com.gallara.rxlocal.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocalmobile.R;

/**
 * Tells of a newer app version. Extras: "page" the server's HTML about it, "update" the store
 * address the Update button opens, "force" 0 when the update may wait (Not now goes back to the
 * main menu below) or 1 when it is required (this is the only screen left, and Back does not leave
 * it).
 */
public class UpdateAvailableActivity extends BaseActivity {

    private boolean isForced;
    private String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_available);

        // A missing extra, or any value other than 1, counts as not forced.
        isForced = getIntent().getIntExtra("force", 0) == 1;
        updateUrl = getIntent().getStringExtra("update");
        String page = getIntent().getStringExtra("page");

        if (page != null) {
            ((WebView) findViewById(R.id.updateWebView)).loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
        }
        if (isForced) {
            // A forced update leaves Update as the only button.
            findViewById(R.id.notNowButton).setVisibility(View.GONE);
        }
    }

    public void onUpdateClick(View view) {
        // Without a store address the button only closes a screen that is not forced.
        if (updateUrl != null && !updateUrl.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
        }
        // A forced screen stays open, so it is still shown when the user comes back from the
        // store.
        if (!isForced) {
            finish();
        }
    }

    public void onNotNowClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isForced) {
            // Sends the whole task to the background without finishing, so this screen is still on
            // top when the app returns.
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
