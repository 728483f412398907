/*
 * Callback contract that receives a chosen date as year, month and day.
 */
package com.gallara.rxlocal.ui.registration;

public interface DateSetListener {
    public void onSet(int year, int month, int day);
}
