/*
 * Listener that receives either a parsed JSON object or an error message string.
 */
package com.gallara.rxlocal.service;

import org.json.JSONObject;

public interface VolleyRequestListener<T> {
    void getResult(JSONObject result);
    void getError(String error);
}
