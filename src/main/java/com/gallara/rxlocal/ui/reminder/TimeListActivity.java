/*
 * Lets the user edit the daily times of a reminder that arrives as JSON under the "times" extra.
 * onCreate decodes the reminder and binds its list of times to the ListView through an adapter
 * that shares the same list object, so each edit changes mTimes and then calls
 * notifyDataSetChanged. Tapping a row reopens the time picker to replace that time, the context
 * menu deletes one, and the add-time view appends one. The continue button validates, writes the
 * list back into the reminder, saves it through the app's ReminderManager and restarts the
 * reminder list screen.
 */
package com.gallara.rxlocal.ui.reminder;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.RxLocalLogger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeListActivity extends BaseSecureCustomActionMenuActivity
		implements
			AdapterView.OnItemClickListener {
	public static final String TIMES_KEY = "times";
	DateFormat mFormatter;
	ListView mListView;
	ArrayList<Date> mTimes;
	ArrayAdapter<Date> mAdapter;
	/**
	 * Holds the clock time taken when the screen was created; new-time prompts start from it, and
	 * the shown code never changes it later.
	 */
	int mHour;
	int mMinute;
	ActionMode mActionMode;
	private Reminder reminder;

	private final int MENU_POS_DELETE = 1;
	/**
	 * Set when an add prompt opens and cleared on the first time-set callback, so one prompt
	 * appends at most one time.
	 */
	boolean mAddNextTime = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
		((TextView) findViewById(R.id.AddTime)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionMenuActionExtra();
			}
		});
		showHomeAsUp();
		Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setOnItemClickListener(this);
		registerForContextMenu(mListView);
		mFormatter = android.text.format.DateFormat.getTimeFormat(this);
		loadReminder();
		// The anonymous adapter formats each Date with the device's time format instead of the
		// default toString.
		mAdapter = new ArrayAdapter<Date>(this, R.layout.list_row_single, mTimes) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = convertView;

				// Reuses a recycled row when one is given and inflates a new one only when it is
				// null.
				if (row == null) {
					LayoutInflater inflater = getLayoutInflater();
					row = inflater.inflate(R.layout.list_row_single, null);
				}

				Date time = mTimes.get(position);
				String formattedTime = mFormatter.format(time);
				TextView textView = (TextView) row.findViewById(R.id.text1);
				textView.setText(formattedTime);

				return row;
			}
		};
		mListView.setAdapter(mAdapter);
		// An empty list opens the picker at once, starting from the creation-time hour and minute.
		if (mTimes.size() == 0) {
			// no times yet
			promptForTime();
		}
	}

	private void loadReminder() {
		Bundle extras = getIntent().getExtras();
		String reminderJson = null;
		if (extras != null) {
			reminderJson = extras.getString(TIMES_KEY);
		}

		if (reminderJson != null) {
			reminder = Reminder.fromJsonString(reminderJson);
			if (extras != null) {
				// mTimes takes the list that getTimes returns; updateReminderObject later sets it
				// back on the reminder before saving.
				mTimes = reminder.getTimes();
			} else {
				mTimes = new ArrayList<Date>();
			}
		}
	}

	private void addTime(int hour, int minute) {
		// The new Date carries today's date with the chosen hour and minute; for example, picking
		// 8:30 gives today at 08:30 with seconds set to zero.
		Date d = new Date();
		d.setHours(hour);
		d.setMinutes(minute);
		d.setSeconds(0);
		mTimes.add(d);
		mAdapter.notifyDataSetChanged();
	}

	private void promptForTime() {
		promptForTime(mHour, mMinute);
	}

	private void promptForTime(int hour, int minute) {
		mAddNextTime = true;
		TimeDialogFragment tdf = TimeDialogFragment.newInstance(this, hour, minute);

		tdf.setTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (mAddNextTime) {
					addTime(hourOfDay, minute);
				}
				mAddNextTime = false;
			}
		});

		tdf.show(getSupportFragmentManager(), "time picker dialog fragment");
	}

	private void updateTime(final int position) {
		Date t = mTimes.get(position);
		TimeDialogFragment tdf;
		tdf = TimeDialogFragment.newInstance(this, t.getHours(), t.getMinutes());

		tdf.setTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Builds a new Date rather than editing the old one, then puts it at the same row
				// position.
				Date d = new Date();
				d.setHours(hourOfDay);
				d.setMinutes(minute);
				d.setSeconds(0);
				mTimes.set(position, d);
				mAdapter.notifyDataSetChanged();
			}
		});

		tdf.show(getSupportFragmentManager(), "time picker dialog fragment");
	}

	private void deleteTime(final int position) {
		mTimes.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == android.R.id.list) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// info.position is the index of the long-pressed row, so the header shows that row's
			// formatted time.
			Date t = mTimes.get(info.position);
			menu.setHeaderTitle(android.text.format.DateFormat.getTimeFormat(this).format(t));
			menu.add(Menu.NONE, MENU_POS_DELETE, Menu.NONE, R.string.delete);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The left action is labelled "repeat" and goes back, and the right action is removed,
		// which is why actionMenuActionRight does nothing.
		super.setActionMenuActionLeftText(getText(R.string.repeat).toString());
		super.setActionMenuActionTitleText(getText(R.string.times).toString());
		super.removeActionMenuRight();
		return true;
	}

	public void actionMenuActionExtra() {
		promptForTime();
	}

	@Override
	public void actionMenuActionLeft() {
		goBack();
	}

	@Override
	public void actionMenuActionRight() {
	}

	private void updateReminderObject() {
		reminder.setTimes(mTimes);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
			case MENU_POS_DELETE :
				deleteTime(info.position);
				return true;
			default :
				break;
		}
		// Every item, handled or not, is reported as consumed.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		updateTime(position);
	}

	public void continueButton(View view) {
		saveAndExit();
	}

	private void saveAndExit() {
		// Saving happens only when validation passes; otherwise the user stays on this screen.
		if (validate()) {
			updateReminderObject();
			saveReminderObject();
		}
	}

	private boolean validate() {
		boolean valid = true;
		// When reminder.validate() fails, the outcome falls back to whether the reminder's own
		// list has entries: a list with two times still passes, while an empty list shows a toast
		// and fails.
		if (reminder.validate()) {
			valid = true;
		} else {
			boolean hasTimes = false;
			if (reminder.getTimes().size() > 0) {
				hasTimes = true;
			}
			valid &= hasTimes;

			if (!hasTimes) {
				toastError(R.string.no_times_specified, Toast.LENGTH_LONG, Gravity.BOTTOM);
			}
		}
		return valid;
	}

	private void saveReminderObject() {
		RxLocalApp app = (RxLocalApp) getApplication();
		ReminderManager rm = app.getReminderManager();
		rm.AddOrUpdate(reminder);
		rm.saveReminders();
		restart();

	}

	private void restart() {
		RxLocalLogger.log("Reminders selected on main base_actionbar_layout.");
		Intent i = new Intent(this, ReminderListActivity.class);
		// CLEAR_TASK with NEW_TASK starts the reminder list as the root of a fresh task and drops
		// the screens above and below it; finish() then closes this activity.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
}
