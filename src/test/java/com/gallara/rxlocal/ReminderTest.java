/*
 * Exercises the reminder feature end to end: creating, editing and deleting reminders, an alarm
 * firing and the screens it opens, rescheduling after a boot broadcast, and the next-time rules
 * for each repeat type. Screens are driven with AppTestBase helpers, and results are read from
 * Robolectric's shadow AlarmManager and NotificationManager and from the "reminders" JSON array in
 * default shared preferences. A new reminder passes through family member, medications, repeat
 * type and times screens and then returns to the list or to the prescription details; create
 * chains these steps. Alarms and stored reminders add up within a test, so counts such as four
 * alarms for three reminders depend on the steps that came before.
 */
package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.reminder.ReminderRescheduleService;
import com.gallara.rxlocal.reminder.RepeatType;
import com.gallara.rxlocal.service.contract.patient.ReminderMedication;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.patient.PatientListActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionDetailActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionListActivity;
import com.gallara.rxlocal.ui.reminder.IncomingReminderActivity;
import com.gallara.rxlocal.ui.reminder.ReminderListActivity;
import com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity;
import com.gallara.rxlocal.ui.reminder.ReminderRepeatEditActivity;
import com.gallara.rxlocal.ui.reminder.ReminderSelectFamilyMember;
import com.gallara.rxlocal.ui.reminder.TimeListActivity2;
import com.gallara.rxlocalmobile.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

/** Jobs 19-23: reminder list and delete, new reminder, edit, an alarm firing, reboot; and the schedule rules. */
public class ReminderTest extends AppTestBase {
    /**
     * One day is 86,400,000 ms. It is the interval expected of a daily alarm, and seven times it
     * is the interval of a weekly one.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static ListView laidOut(ListView list) {
        // Under Robolectric a ListView has no child rows until it is measured and laid out; a 480
        // by 2000 layout makes the first rows exist so getChildAt returns views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static List<ScheduledAlarm> alarms() {
        Context c = RuntimeEnvironment.getApplication();
        // The shadow keeps every alarm the app has set and not cancelled, together with its
        // trigger time, interval and PendingIntent.
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Trigger times of the alarms set, in whole seconds, sorted. */
    private static List<Long> triggers() {
        TreeSet<Long> out = new TreeSet<>();
        for (ScheduledAlarm a : alarms()) {
            // Dividing by 1000 drops milliseconds so results compare with seconds(Calendar); the
            // TreeSet sorts and drops duplicates, so two alarms in the same second count once.
            out.add(a.triggerAtTime / 1000);
        }
        return new ArrayList<>(out);
    }

    /** The reminders as saved under "reminders", read back from the preferences. */
    private static List<Reminder> stored() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // When nothing has been saved the default "[]" gives an empty list; each element is itself
        // a JSON string that Reminder.fromJsonString parses.
        JSONArray array = new JSONArray(PreferenceManager.getDefaultSharedPreferences(c).getString("reminders", "[]"));
        List<Reminder> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(Reminder.fromJsonString(array.getString(i)));
        }
        return out;
    }

    /** The message of the OK dialog the screen shows; the dialog is closed. */
    private static String okMessage(FragmentActivity a) {
        // Idling the main looper runs the pending transaction that attaches the dialog, so the
        // lookup by tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("okDialog");
        a.getSupportFragmentManager().beginTransaction().remove(f).commit();
        // The second idle commits the removal, so a later dialog with the same tag is a new
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return f.getArguments().getString("message");
    }

    /**
     * Delivers a broadcast as the system does: to each receiver the manifest declares for it (the
     * test config gives Robolectric the resource apk only, so it registers no manifest receivers).
     */
    private static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // At least one receiver must match; without this check, a missing manifest entry would let
        // the test pass with nothing delivered.
        assertTrue(receivers.size() > 0);
        for (ResolveInfo r : receivers) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        // Work the receivers posted to the main thread runs before the caller inspects alarms or
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the android.app dialog fragment the activity shows under the tag. */
    private static void clickInDialog(android.app.Activity a, String tag, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long seconds(Calendar c) {
        return c.getTimeInMillis() / 1000;
    }

    /**
     * The days are added before the fields are set, so Calendar handles month and year rollover.
     * For example, at(1, 0, 0) is 00:00:00.000 tomorrow in the default time zone.
     */
    private static Calendar at(int addDays, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private ReminderListActivity reminderList() {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        click(menu, R.id.reminders_button);
        return next(menu, ReminderListActivity.class);
    }

    /** New reminder from the list: family row (-1: the primary account), its medications loaded. */
    private static ReminderMedicationListActivity medications(ReminderListActivity list, int familyRow) {
        click(list, R.id.button3);
        ReminderSelectFamilyMember family = next(list, ReminderSelectFamilyMember.class);
        ListView patients = family.findViewById(R.id.patientList);
        // The family list loads asynchronously, so rows are clicked only after its adapter is set.
        waitFor(() -> patients.getAdapter() != null);
        if (familyRow < 0) {
            // The primary account has its own layout outside the list, which is why -1 clicks that
            // layout instead of a list row.
            click(family, R.id.primePatientLayout);
        } else {
            // performItemClick needs a real child view at familyRow, so the list is laid out
            // first.
            laidOut(patients).performItemClick(patients.getChildAt(familyRow), familyRow, 0);
        }
        ReminderMedicationListActivity meds = next(family, ReminderMedicationListActivity.class);
        waitFor(() -> ((ListView) meds.findViewById(android.R.id.list)).getAdapter() != null);
        return meds;
    }

    private static void pickFirst(ReminderMedicationListActivity meds) {
        ListView list = laidOut(meds.findViewById(android.R.id.list));
        // The click toggles the first medication's selection.
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** Repeat screen: clicks the repeat button and the day layouts, continues to the times screen. */
    private static TimeListActivity2 repeat(ReminderRepeatEditActivity repeat, int repeatId, int... dayIds) {
        click(repeat, repeatId);
        for (int id : dayIds) {
            // Each day layout is clicked once, which toggles that day on.
            click(repeat, id);
        }
        repeat.continueToTime(null);
        return next(repeat, TimeListActivity2.class);
    }

    /** A whole new reminder for the first medication at 8:00 AM; returns the list shown after saving. */
    private static ReminderListActivity create(ReminderListActivity list, int familyRow, int repeatId, int... dayIds) {
        ReminderMedicationListActivity meds = medications(list, familyRow);
        pickFirst(meds);
        meds.saveAndExit(null);
        TimeListActivity2 times = repeat(next(meds, ReminderRepeatEditActivity.class), repeatId, dayIds);
        // The times are saved as the screen starts them, with no picker change.
        times.saveTimes(null);
        return next(times, ReminderListActivity.class);
    }

    @Test
    public void newWeeklyReminderFromTheMainMenuAfterEachScreensChecks() throws Exception {
        ReminderListActivity list = reminderList();
        ReminderMedicationListActivity meds = medications(list, -1);
        meds.saveAndExit(null);
        // Saving with no medication chosen starts no activity.
        assertNull(shadowOf(meds).getNextStartedActivity());
        // A row the list reuses for the generic Lisinopril after the plain Atorvastatin keeps none of its directions.
        ListView medRows = meds.findViewById(android.R.id.list);
        // Row 1 is built first and passed as the convertView for row 0, which reproduces the list
        // recycling a row.
        View reused = medRows.getAdapter().getView(0, medRows.getAdapter().getView(1, null, medRows), medRows);
        assertEquals("", ((TextView) reused.findViewById(R.id.subTxtName2)).getText().toString());
        pickFirst(meds);
        meds.saveAndExit(null);
        ReminderRepeatEditActivity repeat = next(meds, ReminderRepeatEditActivity.class);
        click(repeat, R.id.weeklyButton);
        repeat.continueToTime(null);
        // Weekly with no day selected is refused with no_weekdays.
        assertEquals(repeat.getString(R.string.no_weekdays), okMessage(repeat));
        // The type and days chosen outlast a rotation of the screen.
        ActivityController<ReminderRepeatEditActivity> turned = Robolectric.buildActivity(ReminderRepeatEditActivity.class, repeat.getIntent()).setup();
        click(turned.get(), R.id.weeklyButton);
        click(turned.get(), R.id.monday);
        click(turned.get(), R.id.friday);
        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // choices must come back from saved state.
        turned.recreate();
        turned.get().continueToTime(null);
        TimeListActivity2 times = next(turned.get(), TimeListActivity2.class);

        times.clearReminder(null);
        times.saveTimes(null);
        // clearReminder leaves no time, which saving reports as no_times.
        assertEquals(times.getString(R.string.no_times), okMessage(times));
        times.reminderNext(null);
        times.saveTimes(null);
        // reminderNext adds another time, and saving it unchanged reports duplicateTimes because
        // it equals the existing one.
        assertEquals(times.getString(R.string.duplicateTimes), okMessage(times));
        ((TimePicker) times.findViewById(R.id.ReminderTimePicker)).setHour(20);
        times.saveTimes(null);
        ReminderListActivity shown = next(times, ReminderListActivity.class);
        assertEquals(1, ((ListView) shown.findViewById(android.R.id.list)).getAdapter().getCount());

        List<Reminder> saved = stored();
        assertEquals(1, saved.size());
        assertEquals(RepeatType.WEEKLY, saved.get(0).getRepeatType());
        // Days are zero-based from Sunday, the same counting
        // scheduleRulesGiveTheNextDailyWeeklyAndMonthlyTime uses, so 1 and 5 are Monday and
        // Friday.
        assertEquals(Arrays.asList(1, 5), saved.get(0).getDays());
        assertEquals("John: Lisinopril 10 MG Tablet", saved.get(0).getMedicationsDescription(times));
        // Two days times two times gives four weekly alarms.
        assertEquals(4, alarms().size());
        for (ScheduledAlarm a : alarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.triggerAtTime);
            assertTrue(c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY);
            assertTrue(c.get(Calendar.HOUR_OF_DAY) == 8 || c.get(Calendar.HOUR_OF_DAY) == 20);
            assertTrue(a.triggerAtTime > System.currentTimeMillis());
            assertEquals(7 * DAY, a.interval);
        }
    }

    @Test
    public void newMonthlyReminderFromPrescriptionDetails() throws Exception {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        click(menu, R.id.refill_button);
        PatientListActivity family = next(menu, PatientListActivity.class);
        waitFor(() -> ((TextView) family.findViewById(R.id.primaryAccountText)).length() > 0);
        click(family, R.id.primePatientLayout);
        PrescriptionListActivity rxList = next(family, PrescriptionListActivity.class);
        ExpandableListView rows = rxList.findViewById(android.R.id.list);
        // Subtracting the first visible position turns adapter position 1 into a child index
        // before its icon is clicked.
        rows.getChildAt(1 - rows.getFirstVisiblePosition()).findViewById(R.id.icon).performClick();
        PrescriptionDetailActivity details = next(rxList, PrescriptionDetailActivity.class);

        details.reminderButton(null);
        ReminderMedicationListActivity meds = next(details, ReminderMedicationListActivity.class);
        // The save goes ahead with no pick, so the prescription opened from its details arrives
        // already selected.
        meds.saveAndExit(null);
        TimeListActivity2 times = repeat(next(meds, ReminderRepeatEditActivity.class), R.id.monthlyButton);
        times.saveTimes(null);
        // After saving, the flow returns to the details screen, flagged with fromReminders.
        assertTrue(next(times, PrescriptionDetailActivity.class).getIntent().getBooleanExtra("fromReminders", false));

        Reminder saved = stored().get(0);
        assertEquals(RepeatType.MONTHLY, saved.getRepeatType());
        // The stored day is today's day capped at 28; on the 31st, for example, it is 28.
        assertEquals(Math.min(28, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), saved.getDayOfMonth());
        assertEquals("John: Lisinopril 10 MG Tablet", saved.getMedicationsDescription(times));
        assertEquals(1, alarms().size());
        // The monthly alarm is set as a single alarm with interval 0, not a repeating one; the
        // last test shows the next month's alarm being set when it fires.
        assertEquals(0, alarms().get(0).interval);
    }

    @Test
    public void newOnceReminderForATimeAlreadyPastTodayIsSetForTomorrow() throws Exception {
        ReminderMedicationListActivity meds = medications(reminderList(), -1);
        pickFirst(meds);
        meds.saveAndExit(null);
        TimeListActivity2 times = repeat(next(meds, ReminderRepeatEditActivity.class), R.id.onceButton);
        // Focusing editTime1 chooses which time the picker below edits.
        times.findViewById(R.id.editTime1).requestFocus();
        ((TimePicker) times.findViewById(R.id.ReminderTimePicker)).setHour(0);
        times.saveTimes(null);
        next(times, ReminderListActivity.class);

        assertEquals(RepeatType.ONCE, stored().get(0).getRepeatType());
        assertEquals(seconds(at(1, 0, 0)), stored().get(0).getOnceDate().getTime() / 1000);
        assertEquals(1, alarms().size());
        // The trigger is compared to the whole minute, 60000 ms, so the seconds inside it do not
        // matter.
        assertEquals(at(1, 0, 0).getTimeInMillis() / 60000, alarms().get(0).triggerAtTime / 60000);
    }

    @Test
    public void listDeletesTheSelectedRemindersAndCancelsTheirAlarms() throws Exception {
        ReminderListActivity list = create(reminderList(), -1, R.id.dailyButton);
        list = create(list, 0, R.id.weeklyButton, R.id.sunday, R.id.saturday);
        list = create(list, -1, R.id.monthlyButton);
        // Daily gives one alarm, weekly on two days gives two, and monthly gives one, four in all.
        assertEquals(4, alarms().size());
        ListView rows = list.findViewById(android.R.id.list);
        // The third reminder is below the screen until the list is scrolled to it.
        assertEquals(2, rows.getChildCount());

        // The right action switches the list into delete mode, where rows show checkboxes.
        list.actionMenuActionRight();
        click(list, R.id.deleteButton);
        // Delete with nothing selected asks for a selection.
        assertEquals(list.getString(R.string.select_a_reminder), okMessage(list));
        // Child 1 is the weekly reminder; clicking its row marks it for deletion.
        rows.getChildAt(1).findViewById(R.id.linearLayoutReminderList).performClick();
        // Scrolling to position 2 and idling creates the row for the monthly reminder, which the
        // next line maps to a child index.
        rows.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        View third = rows.getChildAt(2 - rows.getFirstVisiblePosition());
        assertTrue(third.findViewById(R.id.deleteCheckBox).isShown());
        third.findViewById(R.id.linearLayoutReminderList).performClick();
        click(list, R.id.deleteButton);
        clickInDialog(list, "deletedialog", R.id.DeleteConfirmButton);

        List<Reminder> saved = stored();
        assertEquals(1, saved.size());
        assertEquals(RepeatType.DAILY, saved.get(0).getRepeatType());
        assertEquals(1, alarms().size());
        // Only the daily reminder is left, with its one repeating alarm.
        assertEquals(DAY, alarms().get(0).interval);
    }

    @Test
    public void editKeepsTheIdAndReplacesTheAlarms() throws Exception {
        // Mary's reminder: editing it lists her medications, not the account holder's.
        ReminderListActivity list = create(reminderList(), 0, R.id.weeklyButton, R.id.monday, R.id.friday);
        Reminder before = stored().get(0);
        // Weekly on two days gives two alarms before the edit.
        assertEquals(2, alarms().size());

        // In the list's normal mode, clicking a row opens that reminder for editing, starting at
        // its medication list.
        laidOut(list.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.linearLayoutReminderList).performClick();
        ReminderMedicationListActivity meds = next(list, ReminderMedicationListActivity.class);
        ListView medRows = meds.findViewById(android.R.id.list);
        waitFor(() -> medRows.getAdapter() != null);
        assertEquals("Levothyroxine 50 MCG Tablet", ((ReminderMedication) medRows.getAdapter().getItem(0)).getDrugName());
        meds.saveAndExit(null);
        TimeListActivity2 times = repeat(next(meds, ReminderRepeatEditActivity.class), R.id.dailyButton);
        times.findViewById(R.id.editTime1).requestFocus();
        ((TimePicker) times.findViewById(R.id.ReminderTimePicker)).setHour(21);
        times.saveTimes(null);

        List<Reminder> saved = stored();
        assertEquals(1, saved.size());
        // Editing keeps the reminder's id and its single stored entry.
        assertEquals(before.getId(), saved.get(0).getId());
        assertEquals("Mary: Levothyroxine 50 MCG Tablet", saved.get(0).getMedicationsDescription(times));
        assertEquals(1, saved.get(0).getTotalMedicationCount());
        assertEquals(RepeatType.DAILY, saved.get(0).getRepeatType());
        // Both weekly alarms are replaced by one daily alarm at 21:00.
        assertEquals(1, alarms().size());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarms().get(0).triggerAtTime);
        assertEquals(21, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(DAY, alarms().get(0).interval);
    }

    @Test
    public void anAlarmFiresANotificationThatOpensTheReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReminderListActivity list = create(reminderList(), 0, R.id.dailyButton);
        // The alarm's PendingIntent intent is handed to the manifest receivers, as the system does
        // when an alarm goes off.
        deliver(shadowOf(alarms().get(0).operation).getSavedIntent());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The notification's content intent carries the reminder's id as a string extra.
        assertEquals(stored().get(0).getId().toString(), open.getStringExtra(IncomingReminderActivity.REMINDER_ID_EXTRA));

        IncomingReminderActivity incoming = launch(IncomingReminderActivity.class, open);
        ViewPager pages = incoming.findViewById(R.id.viewpager);
        assertEquals(1, pages.getAdapter().getCount());
        // The pager has one page for each family member in the reminder, titled in upper case.
        assertEquals("MARY", pages.getAdapter().getPageTitle(0));
        incoming.tookItAlreadyClick(null);
        assertTrue(incoming.isFinishing());
        // Took it already finishes the screen and opens the main menu.
        next(incoming, MainMenuActivity.class);

        incoming = launch(IncomingReminderActivity.class, open);
        incoming.snoozeClick(null);
        clickInDialog(incoming, "ekko", R.id.SnoozeConfirmButton);
        assertEquals(2, alarms().size());
        // Alarm order is not fixed, so the snooze is told apart as the one-shot alarm with
        // interval 0.
        ScheduledAlarm snooze = alarms().get(0).interval == 0 ? alarms().get(0) : alarms().get(1);
        assertEquals(0, snooze.interval);
        // The snooze alarm is due about ten minutes from now, within one minute either way.
        assertTrue(Math.abs(snooze.triggerAtTime - System.currentTimeMillis() - 10 * 60000) < 60000);
        next(incoming, MainMenuActivity.class);

        incoming = launch(IncomingReminderActivity.class, open);
        incoming.actionMenuActionRight();
        ReminderMedicationListActivity edit = next(incoming, ReminderMedicationListActivity.class);
        // The right action opens the medication list flagged as an edit of this reminder.
        assertTrue(edit.getIntent().getBooleanExtra("comingFromEditReminder", false));

        incoming = launch(IncomingReminderActivity.class, open);
        incoming.actionMenuActionLeft();
        clickInDialog(incoming, "deletedialog", R.id.DeleteConfirmButton);
        next(incoming, MainMenuActivity.class);
        assertEquals(0, stored().size());
        assertEquals(1, alarms().size());
        // Deleting removes the reminder and its repeating alarm; the one alarm left has interval
        // 0, the snooze set above.
        assertEquals(0, alarms().get(0).interval);

        // John's reminder of the generic Lisinopril and the plain Atorvastatin fires too: its notification comes
        // beside Mary's, and its page shows the generic's substitution line in a row reused from the plain one.
        ReminderMedicationListActivity meds = medications(list, -1);
        ListView medRows = laidOut(meds.findViewById(android.R.id.list));
        medRows.performItemClick(medRows.getChildAt(0), 0, 0);
        // Both medication rows are toggled on, so the new reminder holds two medications.
        medRows.performItemClick(medRows.getChildAt(1), 1, 0);
        meds.saveAndExit(null);
        repeat(next(meds, ReminderRepeatEditActivity.class), R.id.dailyButton).saveTimes(null);
        // The repeating alarm, the one that is not the snooze, belongs to the new reminder.
        deliver(shadowOf(alarms().get(alarms().get(0).interval == 0 ? 1 : 0).operation).getSavedIntent());
        posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The order of notifications is not assumed, so the content intent whose id matches the
        // only stored reminder is used.
        if (!stored().get(0).getId().toString().equals(open.getStringExtra(IncomingReminderActivity.REMINDER_ID_EXTRA))) {
            open = shadowOf(posted.get(1).contentIntent).getSavedIntent();
        }
        incoming = launch(IncomingReminderActivity.class, open);
        ListView page = incoming.findViewById(R.id.viewpager).findViewById(android.R.id.list);
        // Row 1 is built and then reused for row 0, so the substitution text must still be shown
        // after recycling.
        View reused = page.getAdapter().getView(0, page.getAdapter().getView(1, null, page), page);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.text1).getVisibility());
    }

    @Test
    public void afterARebootEveryStoredReminderIsSetAgain() throws Exception {
        ReminderListActivity list = create(reminderList(), -1, R.id.dailyButton);
        create(list, 0, R.id.weeklyButton, R.id.wednesday);
        List<Long> before = triggers();
        // The daily and weekly reminders each set one alarm.
        assertEquals(2, before.size());
        Application app = RuntimeEnvironment.getApplication();
        for (Reminder r : stored()) {
            // Cancelling every stored reminder's alarm leaves the state that follows a reboot,
            // with reminders saved but no alarms.
            r.cancel(app);
        }
        assertEquals(0, alarms().size());
        java.lang.reflect.Field instance = ReminderManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton makes the rescheduling read reminders back from preferences
        // instead of using the copy in memory.
        instance.set(null, null);

        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        // Other services may have been started first, so the queue is read until the reschedule
        // service's intent turns up.
        while (!started.getComponent().getClassName().equals(ReminderRescheduleService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The service is created and started with flags 0 and start id 1, which runs its
        // rescheduling at once.
        Robolectric.buildService(ReminderRescheduleService.class, started).create().startCommand(0, 1);
        // The rescheduled trigger times must equal the ones set before the alarms were cancelled.
        assertEquals(before, triggers());
    }

    @Test
    public void scheduleRulesGiveTheNextDailyWeeklyAndMonthlyTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReminderManager rm = ReminderManager.getInstance(app);
        // A time stored on an earlier day, as in a reminder set days ago, comes next tomorrow as well.
        Reminder daily = new Reminder();
        // The first time, 00:00 today, has passed, and the second was stored three days ago; only
        // the time of day counts.
        daily.setTimes(new ArrayList<>(Arrays.asList(at(0, 0, 0).getTime(), at(-3, 0, 30).getTime())));
        rm.Add(daily);
        // Both times land tomorrow, at 00:00 and 00:30.
        assertEquals(Arrays.asList(seconds(at(1, 0, 0)), seconds(at(1, 0, 30))), triggers());
        rm.Delete(daily);

        Reminder weekly = new Reminder();
        weekly.setRepeatType(RepeatType.WEEKLY);
        // DAY_OF_WEEK runs from 1 to 7, starting on Sunday, so subtracting one gives the
        // zero-based day the reminder stores, and (today + 1) % 7 wraps from Saturday to Sunday.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        weekly.setDays(new int[] {today, (today + 1) % 7});
        weekly.setTimes(new ArrayList<>(Arrays.asList(at(0, 0, 0).getTime())));
        rm.Add(weekly);
        // Today's midnight has passed, so today's next alarm is seven days out, and tomorrow's
        // falls at tomorrow 00:00.
        assertEquals(Arrays.asList(seconds(at(1, 0, 0)), seconds(at(7, 0, 0))), triggers());
        rm.Delete(weekly);

        // A monthly reminder whose time today has passed, as when its alarm has just fired: next month.
        Reminder monthly = new Reminder();
        monthly.setRepeatType(RepeatType.MONTHLY);
        monthly.setDayOfMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        monthly.setTimes(new ArrayList<>(Arrays.asList(at(0, 0, 0).getTime())));
        rm.Add(monthly);
        // The reminder is saved so that the receiver can load it when its alarm is delivered
        // below.
        rm.saveReminders();
        Calendar nextMonth = at(0, 0, 0);
        // Calendar clamps the day when adding a month, so January 31 becomes the last day of
        // February.
        nextMonth.add(Calendar.MONTH, 1);
        assertEquals(Arrays.asList(seconds(nextMonth)), triggers());
        ScheduledAlarm fired = alarms().get(0);
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(fired);
        deliver(shadowOf(fired.operation).getSavedIntent());
        // After the shadow fires the alarm and its intent reaches the receivers, the only alarm
        // set is again next month's.
        assertEquals(Arrays.asList(seconds(nextMonth)), triggers());
    }
}
