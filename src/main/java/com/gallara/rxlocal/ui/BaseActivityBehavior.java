package com.gallara.rxlocal.ui;

import com.gallara.rxlocal.service.contract.ServiceResult;

import retrofit.RetrofitError;

/**
 * Loading-indicator, error-reporting and up-navigation operations that BaseActivity implements,
 * with overloads taking an error or message in different forms.
 */
public interface BaseActivityBehavior {

    void hideLoading();
    void handleError(RetrofitError error);
    void handleError(ServiceResult error);
    void handleError(String error);
    void showHomeAsUp();
    void showLoading(String message);
    void showLoading();
    void showLoading(int message);
}
