/*
 * Keeps the app's one in-memory list of medication reminders and stores it as a JSON array in the
 * default shared preferences under the key "reminders". The constructor loads the list once. Each
 * mutator calls the reminder's own start or cancel with the stored context, so scheduling follows
 * the list. Add, Delete, Update and scheduleNextMonth change memory only; the list reaches storage
 * when saveReminders runs, which clearAll calls itself.
 */
package com.gallara.rxlocal.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class ReminderManager {
    Context context;
    SharedPreferences prefs;
    private static String REMINDER_PREF_KEY = "reminders";
    ArrayList<Reminder> reminders;

    private static ReminderManager instance;
    private ReminderManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        loadReminders();
    }

    /**
     * Lazily creates the single instance. The context passed on the first call is kept for the
     * life of the process, and contexts passed on later calls are ignored.
     */
    public static ReminderManager getInstance(Context context){
        if(instance == null) {
            instance = new ReminderManager(context);
        }

        return instance;
    }

    /**
     * Cancels each reminder before dropping it, so no scheduled reminder outlives its entry, then
     * saves the empty list.
     */
    public void clearAll() {
        for (Reminder r : this.reminders) {
            r.cancel(this.context);
        }
        this.reminders = new ArrayList<Reminder>();
        saveReminders();
    }

    private void loadReminders() {

        reminders = new ArrayList<Reminder>();
        // A missing key yields "[]", which loads as an empty list.
        String remindersJson = this.prefs.getString(REMINDER_PREF_KEY, "[]");
        JSONArray reminderJsonArray;

        try {
            reminderJsonArray = new JSONArray(remindersJson);

            for (int i = 0; i < reminderJsonArray.length(); i++) {
                try {
                    // Each array element is itself a reminder's JSON string; a bad element is
                    // logged and skipped, so one corrupt entry does not lose the rest.
                    this.reminders.add(Reminder.fromJsonString(reminderJsonArray.getString(i)));
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
            }
        } catch (JSONException e) {
            // If the stored text is not a JSON array at all, the whole list is reset to empty.
            Crashlytics.logException(e);
            this.reminders = new ArrayList<Reminder>();
        }
    }

    /**
     * Writes each reminder as a string element and replaces the whole stored value; commit writes
     * synchronously on the calling thread.
     */
    public void saveReminders() {
        JSONArray array = new JSONArray();

        for (Reminder r : this.reminders) {
            array.put(r.toJsonString());
        }

        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(REMINDER_PREF_KEY, array.toString());
        editor.commit();
    }

    public void Snooze(Reminder reminder, int minutes){
        reminder.startSnooze(this.context, minutes);
    }

    public void Add(Reminder reminder) {
        reminder.start(this.context);
        reminders.add(reminder);
    }

    public void Delete(Reminder reminder) {
        reminder.cancel(this.context);
        reminders.remove(reminder);
    }

    /**
     * Finds the stored entry equal to the given reminder, cancels the old instance and starts the
     * new one, then replaces it in place; a reminder not in the list is ignored.
     */
    public void Update(Reminder reminder) {
        int position = reminders.indexOf(reminder);

        if(position >= 0) {
            reminders.get(position).cancel(this.context);
            reminder.start(this.context);
            reminders.set(position, reminder);
        }
    }

    public void AddOrUpdate(Reminder reminder){
        int position = reminders.indexOf(reminder);

        if(position >= 0){
            this.Update(reminder);
        } else {
            this.Add(reminder);
        }
    }

    public ArrayList<Reminder> getAll() {
        return this.reminders;
    }

    /**
     * Moves every time of the matching reminder one month later and restarts it. Calendar.add
     * clamps the day, so a time on the 31st lands on the last day of a shorter following month.
     */
    public void scheduleNextMonth(Context context, Reminder reminder) {
        int position = 0;
        for(int i=0; i < reminders.size(); i++) {
            if(reminders.get(i).equals(reminder)){
                position = i;
            }
        }

        Reminder r = reminders.get(position);
        r.cancel(context);
        Calendar c = Calendar.getInstance();
        for(int i = 0; i < r.getTimes().size(); i++) {
            c.setTime(r.getTimes().get(i));
            c.add(Calendar.MONTH, 1);
            r.getTimes().set(i, c.getTime());
        }
        r.start(context);
    }

    public void rescheduleAllReminders(Context context) {
        for(Reminder r : reminders){
            r.cancel(context);
            r.start(context);
        }
    }

    /**
     * UUID.fromString throws IllegalArgumentException if the string is not a UUID.
     */
    public Reminder getById(String reminderId){
        UUID id = UUID.fromString(reminderId);
        return getById(id);
    }

    public Reminder getById(UUID id){
        for(Reminder reminder: reminders){
            if(id.equals(reminder.getId())){
                return reminder;
            }
        }

        return null;
    }
}
