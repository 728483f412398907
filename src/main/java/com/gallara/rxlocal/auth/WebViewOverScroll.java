/*
 * A WebView that passes each over-scroll event to an optional OnOverScrollListener after the
 * normal WebView handling, so code such as TermsOfUseFragment can tell when the content was pushed
 * past an edge. Each constructor passes its arguments straight to WebView.
 */
package com.gallara.rxlocal.auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewOverScroll extends WebView {

    /**
     * Stays null until setOnOverScrollListener is called; while it is null, events go only to
     * WebView.
     */
    OnOverScrollListener listener = null;

    public WebViewOverScroll(Context context) {
        super(context);
    }

    public WebViewOverScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewOverScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument WebView constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebViewOverScroll(Context context, AttributeSet attrs,
                                 int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }


    public void setOnOverScrollListener(OnOverScrollListener l) {
        listener = l;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        if (listener != null) {
            // The superclass runs first, so the listener sees the event after WebView has applied
            // the scroll.
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            listener.OnOverScroll(scrollX, scrollY, clampedX, clampedY);
        }

        else {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

    }
}
