/*
 * On each broadcast it receives, it starts Crashlytics through Fabric and then launches
 * ReminderRescheduleService with an explicit intent, since AlarmManager alarms are lost when the
 * device reboots.
 */
package com.gallara.rxlocal.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class ReminderBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Fabric.with(context, new Crashlytics());

		Intent i = new Intent(context, ReminderRescheduleService.class);
		i.setAction("com.gallara.rxlocal.core.Reminder.ReminderRescheduleService");
		context.startService(i);
	}

}
