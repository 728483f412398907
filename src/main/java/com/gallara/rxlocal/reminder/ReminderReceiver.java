/*
 * Handles the broadcast fired when a reminder comes due. It looks the reminder up through the
 * app's ReminderManager, moves monthly reminders forward one month, and posts a notification that
 * opens IncomingReminderActivity for that reminder. An intent whose "reminderID" extra is missing
 * or empty does nothing, and an id no longer in the list only shows a toast.
 */
package com.gallara.rxlocal.reminder;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.ui.reminder.IncomingReminderActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.widgets.MedicationReminderDialogFragment;

import java.util.Date;

public class ReminderReceiver extends  BroadcastReceiver {
    NotificationManager nm;
    ReminderManager rm;

    public ReminderReceiver(){

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RxLocalApp app = ((RxLocalApp) context.getApplicationContext());
        rm = app.getReminderManager();

        // Reads the id under "reminderID"; the notification's intent later carries it under
        // "reminderId", and the two keys differ in case.
        String reminderId = intent.getExtras().getString("reminderID");

        if(reminderId != null && reminderId.length() != 0) {
            Reminder reminder = rm.getById(reminderId);

            if(reminder == null){
                Toast.makeText(context, "That reminder no longer exists.", Toast.LENGTH_LONG).show();
                return;
            }

            rescheduleAsNeeded(context, reminder);
            // The "dateTime" extra is read as epoch milliseconds and defaults to 0 when absent;
            // the reminder uses it to drop a snooze entry at that time.
            createNotification(context, reminderId, intent.getExtras().getLong("dateTime"));
        }

        return;
    }

    private void rescheduleAsNeeded(Context context, Reminder reminder) {
        if(reminder.mRepeatType == RepeatType.MONTHLY) {
            rm.scheduleNextMonth(context, reminder);
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public void showMedicationDialog(Context context){
        Activity activity = (Activity) context;
        DialogFragment newFragment = new MedicationReminderDialogFragment();
        newFragment.show(activity.getFragmentManager(), "deletedialog");
    }

    private void createNotification(Context context, String reminderId, long dateTime){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.reminder_title))
                        .setContentText("Tap to see the details")
                        .setAutoCancel(true);
        Intent resultIntent = new Intent(context, IncomingReminderActivity.class);
        resultIntent.putExtra("reminderId", reminderId);
        // A per-reminder action keeps each reminder's intent distinct. Because every reminder
        // shares request code 0 and FLAG_UPDATE_CURRENT, this stops one reminder's pending intent
        // from overwriting another's extras.
        resultIntent.setAction("actionstring" + reminderId);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        Reminder reminder = rm.getById(reminderId);
        Date time = new Date(dateTime);
        if(reminder != null){
            reminder.deleteIfSnooze(time);
        }

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it under the reminder's own id, so one reminder's
        // notification does not replace another's.
        mNotifyMgr.notify(reminderId.hashCode(), mBuilder.getNotification());
    }
}
