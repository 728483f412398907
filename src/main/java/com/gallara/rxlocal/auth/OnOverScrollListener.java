/*
 * Callback that receives the arguments of a view's over-scroll event, which WebViewOverScroll
 * forwards unchanged.
 */
package com.gallara.rxlocal.auth;

public interface OnOverScrollListener<T> {
    public void OnOverScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
