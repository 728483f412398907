/*
 * Sends the app's portal calls as JSON POSTs through one shared Volley queue held by a singleton.
 * Each public request method builds its body from a contract class. post, or the image variant,
 * then adds the request to the queue with listeners that pass the reply object to getResult or a
 * text to getError. URLs are built per request from the configured host root, so the root is read
 * again for each call.
 */
package com.gallara.rxlocal.service;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.contract.locationImage.LocationImageRequest;
import com.gallara.rxlocal.service.contract.patient.PatientVolleyRequest;
import com.gallara.rxlocal.service.contract.patient.PocketProfileVolleyRequest;
import com.gallara.rxlocal.service.contract.settings.settingsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POSTs to the portal (AppConfig.hostRoot) through one Volley queue. Answers reach the
 * listener on the main thread: getResult with the reply object, or getError with a message.
 */
public class VolleyRequestMaker {
    private static final String PATIENTS_PATH = "/Services/RefillService.svc/PatientPrescriptions";
    private static final String POCKET_PROFILE_PATH = "/Services/PatientService.svc/PatientProfile";
    private static final String SETTINGS_PATH = "/api/RxLocal/Settings";
    private static final String LOCATION_IMAGE_PATH = "/api/RxLocal/LocationImage";

    /**
     * Made once by getInstance and kept for the life of the process.
     */
    private static VolleyRequestMaker instance;

    private final Context mContext;
    private final RequestQueue mRequestQueue;

    private VolleyRequestMaker(Context context) {
        // Keeping the application context means the singleton never holds on to the activity that
        // first asked for it.
        mContext = context.getApplicationContext();
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    public static synchronized VolleyRequestMaker getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequestMaker(context);
        }
        return instance;
    }

    /**
     * The account holder and family, account holder first (same call as
     * RefillService.getPatients).
     */
    public void PatientRequest(VolleyRequestListener<String> listener, SecurityToken securityToken) {
        post(PATIENTS_PATH, new PatientVolleyRequest(securityToken).main, listener);
    }

    /**
     * One patient's pocket profile (same call as PatientService.getPocketProfile).
     */
    public void PocketProfileRequest(VolleyRequestListener<String> listener, SecurityToken securityToken,
                                     String patientId) {
        post(POCKET_PROFILE_PATH, new PocketProfileVolleyRequest(securityToken, patientId).main, listener);
    }

    /**
     * Version check, beacon settings and location image ID for the signed-in person.
     */
    public void SettingsRequest(VolleyRequestListener<String> listener, Context context,
                                SecurityToken securityToken, String pioneerPersonId) throws JSONException {
        post(SETTINGS_PATH, new settingsRequest(context, securityToken, pioneerPersonId).main, listener);
    }

    /**
     * The location's image. The portal answers with the image itself; the listener gets
     * {"response": the body as an ISO-8859-1 string}, whose ISO-8859-1 bytes are the image bytes.
     */
    public void LocationImageRequest2(final VolleyRequestListener<String> listener, Context context,
                                      SecurityToken securityToken, String pioneerPersonId) throws JSONException {
        JSONObject body = new LocationImageRequest(context, securityToken, pioneerPersonId).main;
        // A plain JsonRequest rather than a JsonObjectRequest, so the reply body can be read as
        // raw bytes instead of being parsed as JSON.
        mRequestQueue.add(new JsonRequest<JSONObject>(Request.Method.POST, url(LOCATION_IMAGE_PATH),
                body.toString(), resultListener(listener), errorListener(listener)) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    JSONObject wrapped = new JSONObject();
                    // ISO-8859-1 maps each byte 0 to 255 to exactly one character, so no byte is
                    // lost; e.g. the bytes 0xFF 0xD8 become the two characters with codes 255 and
                    // 216.
                    wrapped.put("response", new String(response.data, "ISO-8859-1"));
                    return Response.success(wrapped, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Any failure while wrapping reaches the error listener the same way a network
                    // error does.
                    return Response.error(new VolleyError(e));
                }
            }
        });
    }

    /**
     * Shared by the three JSON calls: the body goes out as JSON, and the reply must parse as a
     * JSON object.
     */
    private void post(String path, JSONObject body, VolleyRequestListener<String> listener) {
        mRequestQueue.add(new JsonObjectRequest(Request.Method.POST, url(path), body,
                resultListener(listener), errorListener(listener)));
    }

    private String url(String path) {
        String hostRoot = RxLocalApp.from(mContext).getAppConfig().hostRoot;
        // Drops one trailing slash so that the root and the path, which starts with a slash, join
        // with exactly one; e.g. a root ending in "/" plus SETTINGS_PATH gives a single slash
        // before "api".
        if (hostRoot.endsWith("/")) {
            hostRoot = hostRoot.substring(0, hostRoot.length() - 1);
        }
        return hostRoot + path;
    }

    /**
     * Each request gets its own pair of wrappers around the same caller listener.
     */
    private static Response.Listener<JSONObject> resultListener(final VolleyRequestListener<String> listener) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.getResult(response);
            }
        };
    }

    private static Response.ErrorListener errorListener(final VolleyRequestListener<String> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = error.getMessage();
                // A reply with an HTTP status wins over Volley's message, e.g. a 404 gives "HTTP
                // 404". With neither a status nor a message, the error's own toString is sent.
                if (error.networkResponse != null) {
                    message = "HTTP " + error.networkResponse.statusCode;
                }
                listener.getError(message != null ? message : error.toString());
            }
        };
    }
}
