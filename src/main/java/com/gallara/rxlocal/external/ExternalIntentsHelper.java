package com.gallara.rxlocal.external;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.gallara.rxlocal.RxLocalApp;

/**
 * This class can be used throughout the application when needing to fire off external intents(dialer, maps, web, etc)
 */
public class ExternalIntentsHelper {
    /**
     * This will bring up the android default dialer with the passed in phone number populated
     * @param phonenumber
     *         This is the nubmer to fill in the dialer
     */
    public static void ViewDialer(String phonenumber)
    {
        // use Android intent to open the dialer UI
        try
        {
            // Without an app context nothing happens and no message is shown.
            if(RxLocalApp.getAppContext() != null)
            {
                Intent toCall = new Intent();
                toCall.setAction(Intent.ACTION_DIAL);
                // Needed because the activity is started from the application context, not from an
                // activity.
                toCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                toCall.setData(Uri.parse("tel:" + phonenumber));
                RxLocalApp.getAppContext().startActivity(toCall);
            }
        }
        catch(Exception ex)
        {
            // Any exception, not just a missing dialer, shows this message.
            Toast.makeText(RxLocalApp.getAppContext(), "Please install a phone application", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * email is the list of recipient addresses.
     */
    public static void ViewEmail(String[] email, String subject)
    {
        // use Android intent to open an email composer
        try
        {
            if(RxLocalApp.getAppContext() != null) {

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // This type limits the choices to apps that handle email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app can send the message, it silently does nothing and the toast is not
                // shown.
                if (emailIntent.resolveActivity(RxLocalApp.getAppContext().getPackageManager()) != null) {
                    RxLocalApp.getAppContext().startActivity(emailIntent);
                }
            }
        }
        catch(Exception ex)
        {
            Toast.makeText(RxLocalApp.getAppContext(), "Please install a email application", Toast.LENGTH_LONG).show();
        }
    }

    public static void ViewWeb(String web)
    {
        // use Android intent to open the web browser
        try
        {
            if(RxLocalApp.getAppContext() != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A string without a scheme may find no handler and fall through to the toast.
                browserIntent.setData(Uri.parse(web));
                RxLocalApp.getAppContext().startActivity(browserIntent);
            }
        }
        catch(Exception ex)
        {
            Toast.makeText(RxLocalApp.getAppContext(), "Please install a web application", Toast.LENGTH_LONG).show();
        }
    }

    public static void ViewMap(String address, String city, String state)
    {
        // The parts are joined with commas and encoded, e.g. "Main St", "Springfield", "IL" gives
        // "geo:0,0?q=Main%20St%2C%20Springfield%2C%20IL".
        String geo = "geo:0,0?q=" + Uri.encode(address + ", " + city + ", " + state);

        // use Android intent to open the maps app, falling back to any geo handler
        if(RxLocalApp.getAppContext() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
            // Prefers the Google Maps activity; when it is absent, the same query is retried with
            // any app that can handle the geo URI.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RxLocalApp.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
                    unrestrictedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RxLocalApp.getAppContext().startActivity(unrestrictedIntent);
                } catch (ActivityNotFoundException innerEx) {
                    // Only a missing handler is caught here; other exceptions propagate to the
                    // caller.
                    Toast.makeText(RxLocalApp.getAppContext(), "Please install a maps application", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
