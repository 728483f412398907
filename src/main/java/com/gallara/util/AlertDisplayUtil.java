package com.gallara.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * Shows a plain title/message alert with an OK button that only closes it: the same dialog as
 * AlertDisplayUtility.showAlert.
 */
public class AlertDisplayUtil {

    public static void showAlert(Context context, FragmentManager fragmentManager, String title, String message) {
        // AlertDisplayUtility.showAlert does not use context.
        AlertDisplayUtility.showAlert(context, fragmentManager, title, message);
    }
}
