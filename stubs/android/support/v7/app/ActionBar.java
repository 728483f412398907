// Stand-in for appcompat-v7's ActionBar (not served by any registry): forwards to the
// activity's framework action bar; when the theme has none, calls do nothing except that the
// custom view set is still kept and returned.
package android.support.v7.app;

import android.app.Activity;
import android.view.View;

public class ActionBar {
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final Activity mActivity;
    private View mCustomView;

    ActionBar(Activity activity) {
        mActivity = activity;
    }

    private android.app.ActionBar framework() {
        return mActivity.getActionBar();
    }

    public void setDisplayOptions(int options) {
        if (framework() != null) framework().setDisplayOptions(options);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        if (framework() != null) framework().setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (framework() != null) framework().setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setCustomView(View view) {
        mCustomView = view;
        if (framework() != null) framework().setCustomView(view);
    }

    public View getCustomView() {
        return mCustomView;
    }

    public void setSubtitle(int resId) {
        if (framework() != null) framework().setSubtitle(resId);
    }
}
