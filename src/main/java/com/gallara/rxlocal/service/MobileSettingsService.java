/*
 * Retrofit-style service interface with no endpoints declared.
 */
package com.gallara.rxlocal.service;

public interface MobileSettingsService {
}
