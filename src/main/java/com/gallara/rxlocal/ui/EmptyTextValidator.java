package com.gallara.rxlocal.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Marks a field left empty with the given error when the keyboard's action key is pressed, and
 * then keeps the focus on it; a filled field lets the action go on (e.g. to the next field).
 */
public class EmptyTextValidator implements TextView.OnEditorActionListener {
    private final String mErrorMessage;

    public EmptyTextValidator(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (TextUtils.isEmpty(v.getText())) {
            v.setError(mErrorMessage);
            // True consumes the action, so focus stays on the empty field; false lets the default
            // action, such as moving to the next field, run.
            return true;
        }
        return false;
    }
}
