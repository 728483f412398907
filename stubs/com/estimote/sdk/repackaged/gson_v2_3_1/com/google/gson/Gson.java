// Stand-in for the Gson 2.3.1 copy repackaged inside the Estimote SDK (not served by any
// registry): hands on to the served com.google.gson.Gson.
package com.estimote.sdk.repackaged.gson_v2_3_1.com.google.gson;

public final class Gson {
    private final com.google.gson.Gson mGson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return mGson.toJson(src);
    }
}
