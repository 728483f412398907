/*
 * Lets the user choose how a reminder repeats (once, daily, weekly or monthly) and then moves on
 * to setting its times. onCreate finds the views and then fills them from a reminder passed as
 * JSON in the intent. Radio clicks, weekday taps and the pickers update the shared fields
 * repeatType, selectedDays and dayOfMonth. On continue, the choices are validated and written back
 * into the Reminder. The reminder is then sent as JSON to TimeListActivity2, together with a flag
 * saying whether the picked date is today.
 */
package com.gallara.rxlocal.ui.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.RepeatType;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReminderRepeatEditActivity extends BaseSecureCustomActionMenuActivity {
	/**
	 * Intent extra key whose value is the reminder's JSON; loadReminder reads it.
	 */
	public static final String RENDINDERREPEAT_KEY = "repeat";

	/**
	 * Built empty when the extra is absent, otherwise parsed from JSON; updateReminderObject
	 * writes the user's choices into it.
	 */
	private Reminder reminder;
	
	RadioGroup rdoGroup;
	RadioButton rdoOnce, rdoDaily, rdoWeekly, rdoMonthly;
	LinearLayout viewWeekly;
	/**
	 * Index 0 is Sunday through 6 Saturday, matching the *_TAG values; the first child of each
	 * layout is that day's CheckBox.
	 */
	LinearLayout[] weekdayLayouts;	

	DatePicker datePicker;
	NumberPicker monthDaySelector;
	/**
	 * Holds day tags 0 to 6 in the order they were checked; onCheckBoxClick keeps each tag at most
	 * once.
	 */
	ArrayList<Integer> selectedDays;
	
	Space space;
	TextView remindText;
	
	/**
	 * Taken from the loaded reminder; saving replaces it only for ONCE and MONTHLY, so DAILY and
	 * WEEKLY keep the loaded value.
	 */
	int dayOfMonth;
	
	/**
	 * These values double as indexes into weekdayLayouts and are the numbers stored in the
	 * reminder's days.
	 */
	final int SUNDAY_TAG = 0;
	final int MONDAY_TAG = 1;
	final int TUESDAY_TAG = 2;
	final int WEDNESDAY_TAG = 3;
	final int THURSDAY_TAG = 4;
	final int FRIDAY_TAG = 5;
	final int SATURDAY_TAG = 6;

	/**
	 * Stays null until a reminder with a type is loaded or a radio button is clicked; validate
	 * lets null through.
	 */
	RepeatType repeatType;
	// Whether the date chosen in the date picker is today
	boolean sameDay=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder_repeat_edit);

		// Must run before loadReminder, which writes into datePicker, monthDaySelector and
		// weekdayLayouts.
		loadControls();
		showHomeAsUp();

		// loadReminder replaces this list with a copy of the reminder's days when it parses one;
		// otherwise the empty list stays.
		selectedDays = new ArrayList<Integer>();

		loadReminder();
		// After a rotation the boxes and buttons get back the user's choices, so the days, type
		// and day of month chosen come back with them.
		if (savedInstanceState != null) {
			selectedDays = savedInstanceState.getIntegerArrayList("selectedDays");
			repeatType = (RepeatType) savedInstanceState.getSerializable("repeatType");
			// Runs after loadReminder has set the picker, so the user's restored day of the month
			// takes precedence.
			monthDaySelector.setValue(savedInstanceState.getInt("monthDay"));
			// switchLayoutStateTo switches on the enum, and a switch on a null enum throws, hence
			// the check.
			if (repeatType != null) {
				switchLayoutStateTo(repeatType);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putIntegerArrayList("selectedDays", selectedDays);
		outState.putSerializable("repeatType", repeatType);
		outState.putInt("monthDay", monthDaySelector.getValue());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The right action is removed, which is why actionMenuActionRight has an empty body.
		super.removeActionMenuRight();

		super.setActionMenuActionLeftText(getText(R.string.back).toString());
		setWhiteBackArrowPressedColors();
		super.setActionMenuActionTitleText(getText(R.string.repeat).toString());

		return true;
	}

	/**
	 * Leaves through goBack without calling updateReminderObject, so the choices on this screen
	 * are not saved.
	 */
	public void actionMenuActionLeft() {
		goBack();
	}

	public void actionMenuActionRight() {

	}


	private void loadControls() {
		rdoGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rdoOnce = (RadioButton) findViewById(R.id.onceButton);
		rdoDaily = (RadioButton) findViewById(R.id.dailyButton);
		rdoWeekly = (RadioButton) findViewById(R.id.weeklyButton);
		rdoMonthly = (RadioButton) findViewById(R.id.monthlyButton);

		datePicker = (DatePicker) findViewById(R.id.datePicker);
        // Blocks past dates; the limit sits one second before the current moment, so today can
        // still be picked.
        datePicker.setMinDate(System.currentTimeMillis()-1000);
        
		viewWeekly = (LinearLayout) findViewById(R.id.viewWeekly);
		weekdayLayouts = new LinearLayout[7];
		weekdayLayouts[0] = (LinearLayout) findViewById(R.id.sunday);
		weekdayLayouts[1] = (LinearLayout) findViewById(R.id.monday);
		weekdayLayouts[2] = (LinearLayout) findViewById(R.id.tuesday);
		weekdayLayouts[3] = (LinearLayout) findViewById(R.id.wednesday);
		weekdayLayouts[4] = (LinearLayout) findViewById(R.id.thursday);
		weekdayLayouts[5] = (LinearLayout) findViewById(R.id.friday);
		weekdayLayouts[6] = (LinearLayout) findViewById(R.id.saturday);

		space = (Space) findViewById(R.id.weekSpace);
		remindText = (TextView) findViewById(R.id.reminderText);
		
		monthDaySelector = (NumberPicker) findViewById(R.id.numberPicker);
		loadNumberPicker();

	}
	
	 public void loadNumberPicker()
	    {
	        // Labels stop at 28, a day every month has. Picker value n shows label n-1, so value
	        // 21 shows "21st".
	        String[] monthDays = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th",
	                "11th", "12th", "13th", "14th", "15th", "16th", "17th", "18th",
	                "19th", "20th", "21st", "22nd", "23rd", "24th", "25th", "26th",
	                "27th", "28th"};
	        
	        monthDaySelector.setMinValue(1);
	        monthDaySelector.setMaxValue(monthDays.length);
	        // With wrapping off, scrolling stops at 1st and 28th instead of cycling.
	        monthDaySelector.setWrapSelectorWheel(false);
	        monthDaySelector.setDisplayedValues(monthDays);    

	    }

	private void loadReminder() {
		String reminderString = null;
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			reminderString = extras.getString(ReminderRepeatEditActivity.RENDINDERREPEAT_KEY);
		}
		if (reminderString == null) {
			// With no extra, repeatType stays null and the controls keep their layout defaults.
			this.reminder = new Reminder();
		} else {
			this.reminder = Reminder.fromJsonString(reminderString);
			// If parsing yields null, selectedDays stays the empty list from onCreate and no box
			// is ticked.
			if(reminder != null)			
			{
			    dayOfMonth = reminder.getDayOfMonth();
				repeatType = reminder.getRepeatType();
				ArrayList<Integer> days = reminder.getDays(); 
				Date onceDate = reminder.getOnceDate();
				// The copy lets checkbox edits change only this list; the reminder gets the days
				// at save time.
				this.selectedDays = new ArrayList<Integer>(days);
				
				if(repeatType == RepeatType.ONCE)
				{
				    Calendar c = Calendar.getInstance();
				    // onceDate is read only for ONCE, and the picker then shows that date.
				    c.setTime(onceDate);
				    datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				}
				else if(repeatType == RepeatType.MONTHLY)
				{                          
				        // Clamps to the picker's 1 to 28 range: a stored 31 shows as 28th, a
				        // stored 15 as 15th.
				        if( dayOfMonth < 28)
				        {
				        monthDaySelector.setValue(dayOfMonth);
				        }
				        else
				        {
				        monthDaySelector.setValue(28);
				        }
				}
				else
				{
				    // For other types the monthly picker is preset to today's day, clamped the
				    // same way; on the 30th it shows 28th.
				    final Calendar c = Calendar.getInstance();
				    int monthday = c.get(Calendar.DAY_OF_MONTH);
                    if( monthday < 28)
				        {
                        monthDaySelector.setValue(monthday);
				        }
				        else
				        {
				        monthDaySelector.setValue(28);
				        }
				}
				
			}
			
			// Flips each listed day's box without calling onCheckBoxClick, so selectedDays is left
			// as loaded.
			for (Integer i : selectedDays) {
				toggleWeekdayCheckbox(this.weekdayLayouts[i], true);
			}

			// This switch, and switchLayoutStateTo, need a non-null repeatType; without one no
			// radio button is checked and no layout state is applied.
			if (repeatType == null) {
				return;
			}
			// setChecked does not fire the layout's click handler onRadioButtonClick, so the
			// layout is switched explicitly below.
			switch (repeatType) {
			case ONCE:
				rdoOnce.setChecked(true);
				break;
			case DAILY:
				rdoDaily.setChecked(true);
				break;
			case WEEKLY:
				rdoWeekly.setChecked(true);
				break;
			case MONTHLY:
				rdoMonthly.setChecked(true);
				break;
			}

			switchLayoutStateTo(repeatType);
		}
	}

	/**
	 * Passing false does nothing; true flips the row's first child, whatever its current state.
	 */
	private void toggleWeekdayCheckbox(LinearLayout v, boolean isSelected) {
		if (isSelected) {
			CheckBox chkBox = (CheckBox) v.getChildAt(0);
			chkBox.toggle();
		}
	}

	/**
	 * Each case shows only the control for that type, sets the matching hint text and colours its
	 * radio button with the theme colour while the others turn black. The space is hidden only for
	 * WEEKLY, where the weekday rows are shown.
	 */
	public void switchLayoutStateTo(RepeatType repeatType) {

		switch (repeatType) {
		case ONCE:
			viewWeekly.setVisibility(View.GONE);
			datePicker.setVisibility(View.VISIBLE);
            monthDaySelector.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
			remindText.setText(R.string.onceText);
			rdoOnce.setTextColor(getResources().getColor(R.color.theme_primary));
			rdoDaily.setTextColor(getResources().getColor(R.color.black));
			rdoWeekly.setTextColor(getResources().getColor(R.color.black));
			rdoMonthly.setTextColor(getResources().getColor(R.color.black));			
			break;
		case DAILY:
			viewWeekly.setVisibility(View.GONE);
			datePicker.setVisibility(View.GONE);
			monthDaySelector.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
			remindText.setText(R.string.dailyText);
			rdoOnce.setTextColor(getResources().getColor(R.color.black));
			rdoDaily.setTextColor(getResources().getColor(R.color.theme_primary));
			rdoWeekly.setTextColor(getResources().getColor(R.color.black));
			rdoMonthly.setTextColor(getResources().getColor(R.color.black));
		    
			break;
		case WEEKLY:
			viewWeekly.setVisibility(View.VISIBLE);
			datePicker.setVisibility(View.GONE);	
			monthDaySelector.setVisibility(View.GONE);
			space.setVisibility(View.GONE);		
			remindText.setText(R.string.weeklyText);
			rdoOnce.setTextColor(getResources().getColor(R.color.black));
			rdoDaily.setTextColor(getResources().getColor(R.color.black));
			rdoWeekly.setTextColor(getResources().getColor(R.color.theme_primary));
			rdoMonthly.setTextColor(getResources().getColor(R.color.black));	
			break;
		case MONTHLY:
			viewWeekly.setVisibility(View.GONE);
			datePicker.setVisibility(View.GONE);
			monthDaySelector.setVisibility(View.VISIBLE);
			space.setVisibility(View.VISIBLE);			
			remindText.setText(R.string.monthlyText);
			rdoOnce.setTextColor(getResources().getColor(R.color.black));
			rdoDaily.setTextColor(getResources().getColor(R.color.black));
			rdoWeekly.setTextColor(getResources().getColor(R.color.black));
			rdoMonthly.setTextColor(getResources().getColor(R.color.theme_primary));
			break;

		}
	}

	/**
	 * A view whose id matches none of the four buttons leaves repeatType as it was.
	 */
	public void onRadioButtonClick(View v) {
		if (v.getId() == R.id.onceButton) {
			repeatType = RepeatType.ONCE;
		} else if (v.getId() == R.id.dailyButton) {
			repeatType = RepeatType.DAILY;
		} else if (v.getId() == R.id.weeklyButton) {
			repeatType = RepeatType.WEEKLY;
		} else if (v.getId() == R.id.monthlyButton) {
			repeatType = RepeatType.MONTHLY;
		}
		switchLayoutStateTo(repeatType);
	}

	public void continueToTime(View view) {
		saveAndExit();
	}

	/**
	 * On failed validation the user stays on this screen; on success the next screen starts
	 * without this one finishing.
	 */
	private void saveAndExit() {
		if (validate()) {
			updateReminderObject();
			changeTimes();
		}
		return;
	}

	/**
	 * Only WEEKLY is checked, and it needs at least one selected day; every other type, and null,
	 * passes.
	 */
	private boolean validate() {
		boolean isAllValid = true;
		if (repeatType == RepeatType.WEEKLY) {
			if (selectedDays.size() > 0) {
				isAllValid = true;
			} else {
				isAllValid = false;
			}
			if (!isAllValid) {
				showNoneSelectedDialog();
			}
		}
		return isAllValid;
	}

	void showNoneSelectedDialog() {
		showOkDialog(getString(R.string.no_days_selected), getString(R.string.no_weekdays));
	}

	/**
	 * onceDate and days are written for every type, not only ONCE and WEEKLY, so the reminder
	 * always carries the date picker's date and the current weekday list.
	 */
	private void updateReminderObject() {
		if (this.reminder != null) {

		    if(repeatType == RepeatType.ONCE)
		    {    
			dayOfMonth = datePicker.getDayOfMonth();
		    }
		    else if( repeatType == RepeatType.MONTHLY)
		    {
		        dayOfMonth = monthDaySelector.getValue();	
		     
		    }
		   
            this.reminder.setDayOfMonth(dayOfMonth);
			this.reminder.setRepeatType(repeatType);
			@SuppressWarnings("deprecation")
			Calendar cal = Calendar.getInstance();
				// Year, month (zero-based on both sides), day and time 00:00:00 are set; the
				// milliseconds keep whatever getInstance returned.
				cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),0,0,0);
                                
				Calendar currentTime = Calendar.getInstance();
				
								
				int currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
				int currentMonth = currentTime.get(Calendar.MONTH);
				int currentYear = currentTime.get(Calendar.YEAR);
				// Compares the picker with the current date field by field. A picker showing
				// today's date sets sameDay to true, whatever the repeat type.
				if(datePicker.getYear()== currentYear && datePicker.getMonth()== currentMonth && datePicker.getDayOfMonth() == currentDay)
				{
				    sameDay = true;
				}
				else
				{
				    sameDay = false;
				}
				
			this.reminder.setOnceDate(cal.getTime());
			this.reminder.setDays(getDaysArray());

		}

	}

	/**
	 * Keeps click order: checking Friday and then Monday gives {5, 1}.
	 */
	private int[] getDaysArray() {
		int[] result = new int[selectedDays.size()];
		for (int i = 0; i < selectedDays.size(); i++) {
			result[i] = selectedDays.get(i);
		}
		return result;
	}

	private void changeTimes() {
		Intent i = new Intent(this, TimeListActivity2.class);
		// The next screen receives the reminder JSON under "times". The prescription is forwarded
		// only when this screen was opened with comingFromMoreInfo.
		i.putExtra("times", this.reminder.toJsonString());
		if(getIntent().getExtras().getBoolean("comingFromMoreInfo", false))
		{
		    i.putExtra("comingFromMoreInfo", true);
		    i.putExtra("prescription", (Prescription) getIntent().getExtras().get("prescription"));		    
		}
		i.putExtra("sameDay", sameDay);
		startActivity(i);
	}

	public void onWeekLayoutClick(View view) {

		// Tapping anywhere on a weekday row flips its checkbox and then runs the same bookkeeping
		// as tapping the box itself.
		LinearLayout tempView = (LinearLayout) view;
		CheckBox box = (CheckBox) tempView.getChildAt(0);

		box.toggle();
		onCheckBoxClick(box);
	}

	/**
	 * The box's new checked state decides the change: checked adds the day's tag if it is missing,
	 * and unchecked removes it if present. Removal goes through indexOf because remove(int) takes
	 * a position. For example, remove(SUNDAY_TAG) would drop whatever element sits first, not
	 * Sunday.
	 */
	public void onCheckBoxClick(View view) {
		CheckBox box = (CheckBox) view;
		boolean checked = box.isChecked();

		switch (view.getId()) {
		case R.id.sundayCheckBox:
			if (checked) {
				if (!selectedDays.contains(SUNDAY_TAG))
					selectedDays.add(SUNDAY_TAG);
			} else if (selectedDays.contains(SUNDAY_TAG)) {
				selectedDays.remove(selectedDays.indexOf(SUNDAY_TAG));
			}
			break;
		case R.id.mondayCheckBox:
			if (checked) {
				if (!selectedDays.contains(MONDAY_TAG))
					selectedDays.add(MONDAY_TAG);
			} else if (selectedDays.contains(MONDAY_TAG)) {
				selectedDays.remove(selectedDays.indexOf(MONDAY_TAG));
			}
			break;
		case R.id.tuesdayCheckBox:
			if (checked) {
				if (!selectedDays.contains(TUESDAY_TAG))
					selectedDays.add(TUESDAY_TAG);
			} else if (selectedDays.contains(TUESDAY_TAG)) {
				selectedDays.remove(selectedDays.indexOf(TUESDAY_TAG));
			}
			break;
		case R.id.wednesdayCheckBox:
			if (checked) {
				if (!selectedDays.contains(WEDNESDAY_TAG))
					selectedDays.add(WEDNESDAY_TAG);
			} else if (selectedDays.contains(WEDNESDAY_TAG)) {
				selectedDays.remove(selectedDays.indexOf(WEDNESDAY_TAG));
			}
			break;
		case R.id.thursdayCheckBox:
			if (checked) {
				if (!selectedDays.contains(THURSDAY_TAG))
					selectedDays.add(THURSDAY_TAG);
			} else if (selectedDays.contains(THURSDAY_TAG)) {
				selectedDays.remove(selectedDays.indexOf(THURSDAY_TAG));
			}
			break;
		case R.id.fridayCheckBox:

			if (checked) {
				if (!selectedDays.contains(FRIDAY_TAG))
					selectedDays.add(FRIDAY_TAG);
			} else if (selectedDays.contains(FRIDAY_TAG)) {
				selectedDays.remove(selectedDays.indexOf(FRIDAY_TAG));
			}
			break;

		case R.id.saturdayCheckBox:
			if (checked) {
				if (!selectedDays.contains(SATURDAY_TAG))
					selectedDays.add(SATURDAY_TAG);
			} else if (selectedDays.contains(SATURDAY_TAG)) {
				selectedDays.remove(selectedDays.indexOf(SATURDAY_TAG));
				
			}
			break;

		}

	}
}
