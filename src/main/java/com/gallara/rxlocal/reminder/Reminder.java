/*
 * Stores one medication reminder and turns it into AlarmManager alarms that broadcast to
 * ReminderReceiver. It holds the repeat rule, times of day, weekdays, day of month or single date,
 * the patients' medication collections and any snooze times. start gets the next firing times from
 * getSchedulingTimes and registers one PendingIntent per time, keyed by the reminder id and the
 * time's position. cancel rebuilds the same PendingIntents from a fresh schedule and cancels them.
 * Daily and weekly alarms repeat on a fixed interval, while once and monthly alarms are
 * single-shot, so a monthly alarm covers one month until start runs again.
 */
package com.gallara.rxlocal.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Reminder {

	public final static String REMINDER_ID_INTENT_EXTRA = "reminderID";
	public final static String DATE_TIME_INTENT_EXTRA = "dateTime";

	/**
	 * Random at construction and the only value equals compares. It also forms each alarm's data
	 * URI and action, so if it changes after start, cancel no longer matches the alarms set
	 * earlier.
	 */
	UUID id;

	RepeatType mRepeatType;

	/**
	 * WEEKLY, MONTHLY and ONCE use only the hour and minute of each Date; DAILY also uses the date
	 * and moves it forward in place.
	 */
	ArrayList<Date> mTimes = new ArrayList<Date>();

	ArrayList<PatientReminderMedCollection> mPatientMedications;

	/**
	 * Weekday numbers 0 to 6 with 0 as Sunday, read only for WEEKLY.
	 */
	ArrayList<Integer> mDays;

	/**
	 * Used for MONTHLY; getRepeatDescription throws for values outside 1 to 31.
	 */
	int dayOfMonth;

	Date mOnceDate;

	/**
	 * Times of pending snoozes; stays null until the first snooze or setSnoozeTimes call.
	 */
	ArrayList<Date> snoozeTimes;

	/**
	 * A new reminder is daily at 8:00 today, with seconds kept from the current moment, a
	 * once-date of now, and empty day and medication lists.
	 */
	public Reminder() {
		this.id = UUID.randomUUID();
		Date newDate = new Date();
		newDate.setHours(8);
		newDate.setMinutes(0);
		mTimes.add(newDate);
		mDays = new ArrayList<Integer>();
		mPatientMedications = new ArrayList<PatientReminderMedCollection>();
		mRepeatType = RepeatType.DAILY;
		mOnceDate = Calendar.getInstance().getTime();
	}

	// ***********************************************
	// PRIVATE METHODS
	// ***********************************************

	private PendingIntent getPendingIntent(Context context, Date time, int index) {
		// Android tells PendingIntents apart by the intent's component, data and action, not its
		// extras. The request code below is the same for every alarm, so the id-based URI and
		// action are what keep alarms separate.
		Intent intent = new Intent(context, ReminderReceiver.class);
		intent.setData(Uri.parse("custom://" + this.id));
		// The action is the id followed by the index: index 2 gives the id plus "2", and the
		// snooze's -1 gives the id plus "-1". Each reminder-and-index pair therefore maps to one
		// alarm, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		intent.setAction(this.id.toString() + Integer.toString(index));
		intent.putExtra(REMINDER_ID_INTENT_EXTRA, this.id.toString());
		intent.putExtra(DATE_TIME_INTENT_EXTRA, time.getTime());
		int operationCode = 31337;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, operationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * Returns one next firing time per configured time, or per day-and-time pair for WEEKLY. start
	 * and cancel number these times in list order, so cancel matches only when it gets the same
	 * count in the same order as the earlier start.
	 */
	private ArrayList<Date> getSchedulingTimes() {
		ArrayList<Date> scheduledTimes = new ArrayList<Date>();
		Calendar now = Calendar.getInstance();
		switch (mRepeatType) {
		case DAILY:
			for (Date time : mTimes) {
				Calendar timeCal = Calendar.getInstance();
				timeCal.setTime(time);
				// A daily time that has already passed, on today's date or an earlier one, moves a
				// day at a time to its next turn; this changes the stored Date in mTimes itself, not
				// a copy.
				while (now.after(timeCal)) {
					timeCal.add(Calendar.DAY_OF_MONTH, 1);
				}
				time.setTime(timeCal.getTimeInMillis());
				scheduledTimes.add(time);
			}
			break;

		case WEEKLY:
			// With days [1, 3] and two times, the list is Monday t1, Monday t2, Wednesday t1,
			// Wednesday t2, giving indexes 0 to 3.
			for (Integer day : mDays) {
				for (Date time : mTimes) {
					Calendar timeCal = Calendar.getInstance();
					timeCal.setTime(time);

					Calendar result = Calendar.getInstance();
					// Calendar counts Sunday as 1, hence day + 1 for the zero-based stored days.
					// Setting the weekday can land earlier in the current week, which the loop
					// below fixes by adding whole weeks until the time is in the future.
					result.set(Calendar.DAY_OF_WEEK, day + 1);
					result.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
					result.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
					result.set(Calendar.SECOND, 0);

					while (now.after(result)) {
						result.add(Calendar.WEEK_OF_YEAR, 1);
					}

					scheduledTimes.add(result.getTime());
				}
			}
			break;

		case MONTHLY:
			// c starts from now with only the day replaced. On the 20th with dayOfMonth 15, today
			// is past the target, so the target becomes the 15th of next month.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			int today = now.get(Calendar.DAY_OF_MONTH);

			if (today > dayOfMonth) {
				c.add(Calendar.MONTH, 1);
			}

			for (Date t : mTimes) {
				c.set(Calendar.HOUR_OF_DAY, t.getHours());
				c.set(Calendar.MINUTE, t.getMinutes());
				c.set(Calendar.SECOND, 0);
				// A time already passed on the day itself (as when its alarm has just fired)
				// moves to next month too.
				Calendar at = (Calendar) c.clone();
				if (now.after(at)) {
					at.add(Calendar.MONTH, 1);
				}
				scheduledTimes.add(at.getTime());
			}

			break;

		case ONCE:
			// Joins mOnceDate's year, month and day with each time's hour and minute. A time
			// already past is returned as it is, and AlarmManager fires a past time at once.
			Calendar onceCalendar = Calendar.getInstance();
			onceCalendar.setTime(mOnceDate);
			for (Date time : mTimes) {
				Calendar result = Calendar.getInstance();
				Calendar timeCal = Calendar.getInstance();
				timeCal.setTime(time);
				result.set(onceCalendar.get(Calendar.YEAR), onceCalendar.get(Calendar.MONTH), onceCalendar.get(Calendar.DAY_OF_MONTH),
						timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE));
				scheduledTimes.add(result.getTime());
			}
			break;
		default:
			break;
		}

		return scheduledTimes;
	}

	private void schedule(Context context, Date time, int index) {
		PendingIntent pendingIntent;
		pendingIntent = this.getPendingIntent(context, time, index);

		AlarmManager am;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A one-shot alarm at the given wall-clock time; RTC_WAKEUP wakes the device for it.
		am.set(AlarmManager.RTC_WAKEUP, time.getTime(), pendingIntent);
	}

	private void scheduleRepeating(Context context, Date time, long interval, int index) {
		PendingIntent pendingIntent;
		pendingIntent = this.getPendingIntent(context, time, index);

		AlarmManager am;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first alarm fires at time and then again every interval milliseconds.
		am.setRepeating(AlarmManager.RTC_WAKEUP, time.getTime(), interval, pendingIntent);
	}

	// ***********************************************
	// PUBLIC METHODS
	// ***********************************************

	// SNOOZE
	public void startSnooze(Context context, int minutes) {
		// The existing list is copied before the new time is appended, and setSnoozeTimes copies
		// again, so a list returned earlier by getSnoozeTimes is not changed.
		ArrayList<Date> dates = new ArrayList<Date>();
		Date date = new Date();

		long t = date.getTime();
		// 10 minutes give 10 * 60000 = 600000 ms from now.
		Date snoozeTime = new Date(t + (minutes * 60000));

		if (getSnoozeTimes() != null)
			dates = new ArrayList<Date>(getSnoozeTimes());

		dates.add(snoozeTime);
		setSnoozeTimes(dates);

		// Snoozes always use index -1, which no scheduled time uses, so each new snooze replaces
		// the pending one for this reminder but never its regular alarms.
		int index = -1;
		// so that only one snooze can be happening at one time
		schedule(context, snoozeTime, index);
	}

	/**
	 * Calling this again replaces the alarms at the same indexes, because AlarmManager drops an
	 * existing alarm whose PendingIntent is equal. For DAILY it also moves the stored times
	 * forward through getSchedulingTimes.
	 */
	public void start(Context context) {
		int index;
		switch (mRepeatType) {
		case ONCE:
			index = 0;
			ArrayList<Date> scheduledTimes = this.getSchedulingTimes();
			for (Date time : scheduledTimes) {
				this.schedule(context, time, index);
				index++;
			}
			break;
		case DAILY:
			index = 0;
			ArrayList<Date> dailyTimes = this.getSchedulingTimes();
			// 24 * 60 * 60 * 1000 = 86,400,000 ms.
			long dailyInterval = 24 * 60 * 60 * 1000;
			for (Date time : dailyTimes) {
				this.scheduleRepeating(context, time, dailyInterval, index);
				index++;
			}
			break;
		case WEEKLY:
			index = 0;
			// 7 days = 604,800,000 ms, which is still inside int range before it widens to long.
			long weeklyInterval = 7 * 24 * 60 * 60 * 1000;
			for (Date time : this.getSchedulingTimes()) {
				this.scheduleRepeating(context, time, weeklyInterval, index);
				index++;
			}
			break;
		// Months differ in length, so no fixed interval fits them; each time is set as a single
		// alarm.
		case MONTHLY:
			index = 0;
			ArrayList<Date> scheduledTime = this.getSchedulingTimes();
			for (Date time : scheduledTime) {
				this.schedule(context, time, index);
				Log.d("MonthTime", Integer.toString(dayOfMonth));
				Log.d("MonthTime", time.toString());
				index++;
			}
			break;
		}
	}

	/**
	 * The time values are extras and play no part in matching, so only the count of scheduled
	 * times decides which indexes 0 to n-1 get cancelled. Call this before reducing the times or
	 * days. The snooze alarm at index -1 is not cancelled here.
	 */
	public void cancel(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		int index = 0;
		for (Date time : this.getSchedulingTimes()) {
			PendingIntent pi = this.getPendingIntent(context, time, index);
			am.cancel(pi);
			index++;
		}
	}

	// converts a reminder object to a json string
	public String toJsonString() {
		Gson gson = new Gson();
		// Gson writes every instance field, including snooze times and the id.
		String json = gson.toJson(this, this.getClass());
		return json;
	}

	// converts a json string to a reminder object
	public static Reminder fromJsonString(String json) {
		Gson gson = new Gson();
		Reminder r = gson.fromJson(json, Reminder.class);
		return r;
	}

	// compare the two objects to see if they have the same ID
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}

		Reminder rem = (Reminder) obj;
		// Compares ids only, so two copies of one reminder rebuilt from JSON count as equal.
		return rem.getId().equals(this.id);
	}

	// ***********************************************
	// METHODS NEEDED TO DISPLAY A READABLE EXPLANATION OF THE REMINDER
	// ***********************************************

	public CharSequence getRepeatDescription(Context context) {
		// WEEKLY days [1, 3] give "Monday, Wednesday". MONTHLY uses a fixed English phrase plus an
		// ordinal, such as "Every Month on the 2nd". ONCE gives the weekday name, a short month
		// name with a period, a two-digit day and a four-digit year.
		StringBuilder content = new StringBuilder();
		switch (mRepeatType) {
		case DAILY:
			content.append(context.getString(R.string.every_day));
			break;
		case MONTHLY:
			content.append(String.format("%s %d%s", "Every Month on the", dayOfMonth, getDayOfMonthSuffix(dayOfMonth)));
			break;
		case WEEKLY:
			// days are stored zero-based, starting with Sunday
			for (int i = 0; i < mDays.size(); i++) {
				int x = mDays.get(i);
				switch (x) {
				case 0:
					content.append("Sunday, ");
					break;
				case 1:
					content.append("Monday, ");
					break;
				case 2:
					content.append("Tuesday, ");
					break;
				case 3:
					content.append("Wednesday, ");
					break;
				case 4:
					content.append("Thursday, ");
					break;
				case 5:
					content.append("Friday, ");
					break;
				case 6:
					content.append("Saturday, ");
					break;
				}
			}
			// Removes the ", " left after the last day name.
			content.delete(content.length() - 2, content.length());
			break;
		case ONCE:
			String dayOfTheWeek = (String) android.text.format.DateFormat.format("EEEE", mOnceDate);
			String monthString = (String) android.text.format.DateFormat.format("MMM", mOnceDate);
			String day = (String) android.text.format.DateFormat.format("dd", mOnceDate);
			String year = (String) android.text.format.DateFormat.format("yyyy", mOnceDate);
			content.append(dayOfTheWeek + ", " + monthString + ". " + day + ", " + year);
			break;
		}
		return content;
	}

	public String getMedicationsDescription(Context context) {
		String result = "";

		// A single collection shows its line even when it is empty. With several, empty lines are
		// skipped and the rest are joined with newlines.
		switch (mPatientMedications.size()) {
		case 0:
			result = context.getString(R.string.no_medications_specified);
			break;
		case 1:
			PatientReminderMedCollection meds = mPatientMedications.get(0);

			result = meds.getDescription(context);

			break;
		default:
			ArrayList<String> lines = new ArrayList<String>();
			for (int i = 0; i < mPatientMedications.size(); i++) {
				PatientReminderMedCollection med = mPatientMedications.get(i);
				String line = med.getDescription(context);
				if (!TextUtils.isEmpty(line)) {
					lines.add(line);
				}
			}
			result = TextUtils.join("\n", lines);
			break;
		}

		return result;
	}

	public int getTotalMedicationCount() {
		int count = 0;
		for (PatientReminderMedCollection c : mPatientMedications) {
			count += c.getMedications().size();
		}
		return count;
	}

	public String getTimesDescription(Context context, String delimiter) {
		String result = "";
		// The formatter follows the device's 12- or 24-hour setting.
		java.text.DateFormat formatter = android.text.format.DateFormat.getTimeFormat(context);

		switch (mTimes.size()) {
		case 0:
			result = context.getString(R.string.no_times_specified);
			break;
		case 1:
			result = formatter.format(mTimes.get(0));
			break;
		default:
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mTimes.size(); i++) {
				sb.append(formatter.format(mTimes.get(i)));
				// The delimiter goes between times but not after the last one.
				if (i < mTimes.size() - 1) {
					sb.append(delimiter);
				}
			}
			result = sb.toString();
			break;
		}

		return result;
	}

	private String getDayOfMonthSuffix(final int n) {
		if (n < 1 || n > 31) {
			throw new IllegalArgumentException("illegal day of month: " + n);
		}
		// 11, 12 and 13 are handled before the last-digit rule, so 1 gives "st", 12 gives "th", 22
		// gives "nd" and 23 gives "rd".
		if (n >= 11 && n <= 13) {
			return "th";
		}
		switch (n % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	/**
	 * Needs at least one time, and for WEEKLY at least one day. The day of month and the once-date
	 * are not checked.
	 */
	public boolean validate() {
		boolean isAllValid = true;

		isAllValid &= (mTimes != null && mTimes.size() > 0);
		if (mRepeatType == RepeatType.WEEKLY) {
			isAllValid &= (mDays != null && mDays.size() > 0);
		}
		return isAllValid;
	}

	// **********************************************
	// SIMPLE GETTERS AND SETTERS
	// **********************************************

	public RepeatType getRepeatType() {
		return mRepeatType;
	}

	public void setRepeatType(RepeatType repeatType) {
		this.mRepeatType = repeatType;
	}

	public ArrayList<Date> getTimes() {
		return mTimes;
	}

	public void setTimes(ArrayList<Date> time) {
		this.mTimes = time;
	}

	public ArrayList<Date> getSnoozeTimes() {
		return snoozeTimes;
	}

	public void setSnoozeTimes(ArrayList<Date> time) {

		// Stores a copy of the list; a null argument makes the ArrayList constructor throw.
		snoozeTimes = new ArrayList<Date>(time);
	}

	public ArrayList<PatientReminderMedCollection> getMedications() {
		return mPatientMedications;
	}

	public void setMedications(ArrayList<PatientReminderMedCollection> medications) {
		this.mPatientMedications = medications;
	}

	public ArrayList<Integer> getDays() {
		return mDays;
	}

	public void setDays(ArrayList<Integer> days) {
		this.mDays = days;
	}

	/**
	 * Looks for the first snooze equal to the given Date, to the millisecond, in a copy, then
	 * removes that index from the live list. No match, or no snoozes at all, leaves everything
	 * unchanged.
	 */
	public void deleteIfSnooze(Date snooze) {
		ArrayList<Date> times = new ArrayList<Date>();

		if (getSnoozeTimes() != null)
			times = new ArrayList<Date>(getSnoozeTimes());

		for (int i = 0; i < times.size(); i++) {
			if (snooze.equals(times.get(i))) {
				snoozeTimes.remove(i);
				break;
			}
		}
	}

	public void setDays(int[] days) {
		mDays = new ArrayList<Integer>();
		// A null array leaves an empty day list.
		if (days != null) {
			for (int day : days) {
				mDays.add(day);
			}
		}
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayofMonth) {
		this.dayOfMonth = dayofMonth;
	}

	public UUID getId() {
		return this.id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public Date getOnceDate() {
		return mOnceDate;
	}

	public void setOnceDate(Date onceDate) {
		mOnceDate = onceDate;
	}
	
	/**
	 * Compares the name, ignoring case, to each collection's first name and returns the first
	 * match. When nothing matches it returns 0, which cannot be told apart from a match at
	 * position 0.
	 */
	public int getPosition(String name){
		for(int i = 0; i < mPatientMedications.size(); i++){
			if(name.equalsIgnoreCase(mPatientMedications.get(i).getFirstName())){
				return i;
			}
		}
		
		return 0;
	}
}
