package com.gallara.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocalmobile.R;

import retrofit.RetrofitError;

/**
 * Turns a failed call into an alert titled "error".
 */
public class ErrorDisplayUtil {
    private static final String TAG = "ErrorDisplayUtil";

    /**
     * A call that got no usable answer (no connection, bad status, unreadable body): the details
     * go to the log and the user sees the unexpected-error text.
     */
    public static void handleError(Context context, FragmentManager fragmentManager, RetrofitError error) {
        // error may be null. The log line then carries no kind or URL.
        Log.e(TAG, "Service call failed" + (error != null ? ": " + error.getKind() + " " + error.getUrl() : ""), error);
        handleError(context, fragmentManager, context.getString(R.string.unexpected_error));
    }

    /**
     * An answer flagged as an error: one line per error code (strings error_N / error_negN),
     * then the server's extra text.
     */
    public static void handleError(Context context, FragmentManager fragmentManager, ServiceResult result) {
        String message = null;
        if (result != null) {
            // When errorCodes is set, errorAdditionalText is not used directly here. It is read
            // only when there are no codes.
            message = result.errorCodes != null ? result.stringForErrors(context) : result.errorAdditionalText;
        }
        // A null, empty or whitespace-only message, such as " ", becomes the unexpected-error
        // text.
        if (TextUtils.isEmpty(message != null ? message.trim() : null)) {
            message = context.getString(R.string.unexpected_error);
        }
        handleError(context, fragmentManager, message.trim());
    }

    public static void handleError(Context context, FragmentManager fragmentManager, String error) {
        // The title is the error string resource.
        handleError(context, fragmentManager, context.getString(R.string.error), error);
    }

    public static void handleError(Context context, FragmentManager fragmentManager, String title, String error) {
        AlertDisplayUtil.showAlert(context, fragmentManager, title, error);
    }
}
