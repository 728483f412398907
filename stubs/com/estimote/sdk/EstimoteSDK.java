// Stand-in for the Estimote SDK's EstimoteSDK (not served by any registry): hands out the
// running application's context.
package com.estimote.sdk;

import android.app.ActivityThread;
import android.content.Context;

public class EstimoteSDK {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
