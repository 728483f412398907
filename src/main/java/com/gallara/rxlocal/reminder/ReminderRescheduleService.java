package com.gallara.rxlocal.reminder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by ReminderBootReceiver after a reboot, which drops all alarms: sets the alarms of
 * every stored reminder again, then stops itself.
 */
public class ReminderRescheduleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ReminderManager.getInstance(getApplicationContext()).rescheduleAllReminders(getApplicationContext());
        // Passing startId stops the service only if no later start has come in since;
        // START_NOT_STICKY keeps the system from restarting it if it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
