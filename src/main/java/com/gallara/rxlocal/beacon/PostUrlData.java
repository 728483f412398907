/*
 * Posts one beacon sighting to a fixed server endpoint on a background thread and reports the
 * outcome through abstract callbacks. doInBackground sends the first beacon given to execute;
 * postUrlData builds a BeaconNotification with only the beacon filled in, serializes it with the
 * Gson copy bundled in the Estimote SDK, writes it as the POST body and reads the response into
 * urlData. Any exception makes it return false, after which onPostExecute calls failure on the
 * main thread; otherwise it calls success.
 */
package com.gallara.rxlocal.beacon;

import android.os.AsyncTask;
import android.util.Log;

import com.estimote.sdk.repackaged.gson_v2_3_1.com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public abstract class PostUrlData extends AsyncTask<com.estimote.sdk.Beacon, String, Boolean> {

    /**
     * Holds the response body of the last successful post, with lines joined without separators; a
     * failed post leaves it unchanged.
     */
    String urlData;

    @Override
    protected Boolean doInBackground(com.estimote.sdk.Beacon... params) {
        // execute needs at least one beacon; any beacons after the first are ignored.
        return postUrlData(params[0]);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        if(bool)
        {
            success();
        }
        else
        {
            failure();
        }
    }

    public Boolean postUrlData(com.estimote.sdk.Beacon beacon) {

        StringBuilder urlPath = new StringBuilder();

        try {

            urlPath.append("https://pharmacy.example/api/Beacons/BeaconDetected");

            URL url = new URL(urlPath.toString());

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("charset","utf-8");

            BeaconNotification beaconNotification = new BeaconNotification();
            Beacon beaconData = new Beacon();
            SecurityToken securityToken = new SecurityToken();

            securityToken.PersonID = null;
            securityToken.DeviceID = null;


            beaconData.RegionID = String.valueOf(beacon.getProximityUUID());
            beaconData.Major = String.valueOf(beacon.getMajor());
            beaconData.Minor = String.valueOf(beacon.getMinor());
            beaconData.Rssi = String.valueOf(beacon.getRssi());

            beaconNotification.Beacon = beaconData;

            Gson gson = new Gson();
            // The Gson output is parsed into a JSONObject, so once parsing succeeds the null check
            // below passes and the body is written.
            JSONObject params = new JSONObject(gson.toJson(beaconNotification));

            if(params != null){
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                // writeBytes keeps only the low byte of each char, so the body matches the JSON
                // text when that text is ASCII.
                wr.writeBytes(params.toString());
                wr.flush();
                wr.close();
            }

            Log.i("URL Connection Status", "Data stream closed");

            Log.i("URL Connection Status",String.valueOf(urlConnection.getResponseCode()));

            // For a status code of 400 or above, HttpURLConnection throws here, so those responses
            // end in the catch and return false.
            InputStream input = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(input));

            StringBuilder result = new StringBuilder();

            String line;

            while ((line = reader.readLine()) != null)
            {
                result.append(line);
            }

            urlData = result.toString();

        } catch(Exception e) {

            Log.d("Exception caught", e.toString());

            return false;
        }

        return true;

    }

    /**
     * Runs on the main thread after postUrlData returned true; failure runs there when it returned
     * false.
     */
    protected abstract void success();

    protected abstract void failure();

}
