/*
 * Lets the user pick up to six times of day for one Reminder, which loadReminder builds with
 * Reminder.fromJsonString from the TIMES_KEY extra. Six EditText slots are matched by position to
 * six Date objects and six validity flags. The slot that holds focus sets index, and one shared
 * TimePicker edits that slot through a listener that selectEditText swaps each time the slot
 * changes. saveTimes gathers the valid slots into mTimes and rejects an empty or duplicated set.
 * It then writes the times into the reminder, saves it through the app's ReminderManager and
 * leaves for the detail or reminder list screen.
 */
package com.gallara.rxlocal.ui.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.reminder.RepeatType;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionDetailActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.RxLocalLogger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeListActivity2 extends BaseSecureCustomActionMenuActivity {

    /**
     * Intent extra key whose string value loadReminder passes to Reminder.fromJsonString.
     */
    public static final String TIMES_KEY = "times";
	TimePicker timePicker;
	int mHour, mMinute;
    EditText time1, time2, time3, time4, time5, time6;
    TextView saveButton;
    RelativeLayout incrementer;
    TextView prev, next;
    NumberFormat formatter;
    /**
     * Position, 0 to 5, of the focused slot; it indexes viewList, dateList and validList together.
     */
    int index;
    /**
     * viewList, dateList and validList are parallel lists: entry i of each describes slot i.
     */
    ArrayList<EditText> viewList;
    ArrayList<Date> dateList;
    ArrayList<Boolean> validList;
    Date date1, date2, date3, date4, date5, date6;
    boolean initialValid1, initialValid2, initialValid3, initialValid4, initialValid5, initialValid6;
    
    boolean mAddNextTime = false;

    ArrayList<Date> mTimes, mSnooze;
    private Reminder reminder;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_time_list2);
		
		Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE); 
		
		time1 = (EditText) findViewById(R.id.editTime1);
		time2 = (EditText) findViewById(R.id.editTime2);
		time3 = (EditText) findViewById(R.id.editTime3);
		time4 = (EditText) findViewById(R.id.editTime4);
		time5 = (EditText) findViewById(R.id.editTime5);
		time6 = (EditText) findViewById(R.id.editTime6);
		
		timePicker = (TimePicker) findViewById(R.id.ReminderTimePicker);
        saveButton = (TextView) findViewById(R.id.saveReminderButton);
		
		incrementer = (RelativeLayout) findViewById(R.id.reminderIncrementer);
        prev = (TextView) findViewById(R.id.reminderPrev);
        next = (TextView) findViewById(R.id.reminderNext);
        
        Handler handler = new Handler();
        // Shows the picker, save button and prev/next bar one second after creation; saveTimes
        // hides and re-shows the same three views.
        handler.postDelayed(new Runnable() {
		    public void run() {
		    	
		    	timePicker.setVisibility(View.VISIBLE);
		    	saveButton.setVisibility(View.VISIBLE);
		    	incrementer.setVisibility(View.VISIBLE);
		    }
		}, 1000);
		
		// Keeps the picker's own fields from taking focus, so focus and therefore index stay on
		// the EditText slots.
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        index = 0;
        viewList = new ArrayList<EditText>(6);
        viewList.add(time1);
        viewList.add(time2);
        viewList.add(time3);
        viewList.add(time4);
        viewList.add(time5);
        viewList.add(time6);
        
        // dateList holds these same Date objects, so edits made through dateList also change date1
        // to date6, which the focus listeners pass to selectEditText.
        date1 = new Date();
        date2 = new Date();
        date3 = new Date();
        date4 = new Date();
        date5 = new Date();
        date6 = new Date();
        dateList = new ArrayList<Date>(6);
        dateList.add(date1);
        dateList.add(date2);
        dateList.add(date3);
        dateList.add(date4);
        dateList.add(date5);
        dateList.add(date6);
        
        initialValid1 = false;
        initialValid2 = false;
        initialValid3 = false;
        initialValid4 = false;
        initialValid5 = false;
        initialValid6 = false;
        validList = new ArrayList<Boolean>(6);
        // Each add boxes the current false value, so later validity changes live only in validList
        // and never reach the initialValid fields.
        validList.add(initialValid1);
        validList.add(initialValid2);
        validList.add(initialValid3);
        validList.add(initialValid4);
        validList.add(initialValid5);
        validList.add(initialValid6);
        
        // Pads minutes to two digits, e.g. 5 becomes "05".
        formatter = new DecimalFormat("00");

        loadReminder();

		time1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus matters. The first slot tints prev with light_blue and the
				// last slot tints next, while inner slots give both buttons the selectable state
				// list.
				if(hasFocus) {
                    index = 0;
                    selectEditText(v, date1);
                    prev.setTextColor(getResources().getColor(R.color.light_blue));
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
				}
			}
			
		});
		
		time2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
                    index = 1;
                    selectEditText(v, date2);
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
				}
			}
			
		});
		
		time3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
                    index = 2;
                    selectEditText(v, date3);
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
				}
			}
			
		});
		
		time4.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
                    index = 3;
                    selectEditText(v, date4);
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
				}
			}
			
		});
		
		time5.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
                    index = 4;
                    selectEditText(v, date5);
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
				}
			}
			
		});
		
		time6.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
                    index = 5;
                    selectEditText(v, date6);
                    next.setTextColor(getResources().getColor(R.color.light_blue));
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
				}
			}
			
		});
	}
	
    /**
     * Moves focus one slot back, stopping at slot 0; the target's focus listener then sets index
     * again and rebinds the picker.
     */
    public void reminderPrev(View v) {
        if(index != 0) {
            index--;
            viewList.get(index).requestFocus();
        }
    }

    /**
     * Moves focus one slot forward, stopping at the last slot, with the same listener-driven
     * rebinding.
     */
    public void reminderNext(View v) {
        if(index != viewList.size() - 1) {
            index++;
            viewList.get(index).requestFocus();
        }
    }
    
    /**
     * Empties the focused slot and marks it invalid so saveTimes skips it. The picker listener
     * stays bound to this slot, so moving the picker afterwards fills it and marks it valid again.
     */
    public void clearReminder(View v) {
    	viewList.get(index).setText(null);
    	validList.set(index, false);
    	dateList.get(index).setHours(8);
    	dateList.get(index).setMinutes(0);
    }
	
	private void loadReminder() {
		String r = null;
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            r = extras.getString(TIMES_KEY);
        }
        
        // Without the extra, or with a reminder that has no times, the picker starts at 8:00.
        if(r != null) {
        	reminder = Reminder.fromJsonString(r);
        	
        	ArrayList<Date> previousTimes = reminder.getTimes();

        	if(previousTimes.isEmpty()) {
        		Log.d("alrighty", "is empty");
        		
	    		timePicker.setHour(8);
	    		timePicker.setMinute(0);
        	} 
        	
        	else {
        		loadPreviousReminder(previousTimes);
        	}
        	
        } 
        
        else {
        	Log.d("alrighty", "is null");
    		timePicker.setHour(8);
    		timePicker.setMinute(0);
        }
        mTimes = new ArrayList<Date>();
        mSnooze = new ArrayList<Date>();
    }


	/**
	 * Copies stored times into slots by position and marks each one valid, converting 24-hour
	 * values to 12-hour text: 0 shows as 12 AM, 1 to 11 as AM, 12 as PM, and 13 to 23 minus 12 as
	 * PM, e.g. 13:05 becomes "1:05 PM".
	 */
	private void loadPreviousReminder(ArrayList<Date> previousTimes) {
		Log.d("alrighty", Integer.toString(previousTimes.size()));
		if(previousTimes.size() == 0) {
    		timePicker.setHour(8);
    		timePicker.setMinute(0);
		}
		
		else {
			for(int i=0;i<previousTimes.size();i++) {
				int hourOfDay, minute;
	        	
	        	hourOfDay = previousTimes.get(i).getHours();
	        	minute = previousTimes.get(i).getMinutes();
	        	
	        	Calendar currentTime = Calendar.getInstance();
	        	int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
	        	int currentMinute = currentTime.get(Calendar.MINUTE);
	        	
	            if (hourOfDay == 0) {
	                viewList.get(i).setText(Integer.toString(12) + ":" + formatter.format(minute) + " AM");
	            } else if (hourOfDay != 0 && hourOfDay < 12) {
	                viewList.get(i).setText(Integer.toString(hourOfDay) + ":" + formatter.format(minute) + " AM");
	            } else if (hourOfDay == 12) {
	                viewList.get(i).setText(Integer.toString(hourOfDay) + ":" + formatter.format(minute) + " PM");          
	            } else if (hourOfDay > 12) {
	                viewList.get(i).setText(Integer.toString(hourOfDay - 12) + ":" + formatter.format(minute) + " PM");
	            }
	            // Only hour and minute change, so each slot Date keeps the calendar day on which
	            // the screen was created.
	            dateList.get(i).setHours(hourOfDay);
	            dateList.get(i).setMinutes(minute);
	            validList.set(i, true);
			}
        }
			
	}
	
	/**
	 * Sets up the custom action bar with no right action, a back label on the left and the times
	 * title.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuRight();
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        super.setWhiteBackArrowPressedColors();
        super.setActionMenuActionTitleText(getText(R.string.times).toString());
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {}
    
    /**
     * Binds the shared picker to one slot. A slot not yet valid first gets 8:00 AM, and selecting
     * any slot marks it valid, so it counts when saving.
     */
    public void selectEditText(final View v, final Date date) {
    	final EditText current = (EditText) v;
        final Date currentDate = date;
    	
        if(!validList.get(index)) {
        	current.setText(Integer.toString(8) + ":" + formatter.format(0) + " AM");
        	currentDate.setHours(8);
        	currentDate.setMinutes(0);
        }
        
    	// Detaching the previous listener first stops it from writing the new slot's time into the
    	// slot that had focus before.
    	timePicker.setOnTimeChangedListener(null);
    	timePicker.setMinute(currentDate.getMinutes());
    	timePicker.setHour(currentDate.getHours());
        validList.set(index, true);
        
        // The listener captures this slot's EditText and Date, but it reads the index field when
        // it fires, so it marks the slot that has focus at that moment.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Same 12-hour conversion as loadPreviousReminder, e.g. hour 0 minute 30 shows
                // "12:30 AM".
                if(hourOfDay == 0) {
                    current.setText(Integer.toString(12) + ":" + formatter.format(minute) + " AM");
                } else if(hourOfDay != 0 && hourOfDay < 12){
                    current.setText(Integer.toString(hourOfDay) + ":" + formatter.format(minute) + " AM");
                } else if(hourOfDay == 12) {
                    current.setText(Integer.toString(hourOfDay) + ":" + formatter.format(minute) + " PM");
                } else if(hourOfDay > 12) {
                    current.setText(Integer.toString(hourOfDay - 12) + ":" + formatter.format(minute) + " PM");
                }
                currentDate.setHours(hourOfDay);
                currentDate.setMinutes(minute);
                validList.set(index, true);
            }
        });
        
        timePicker.setMinute(currentDate.getMinutes());
        timePicker.setHour(currentDate.getHours());
    }
    
    /**
     * Hides the controls while it checks the slots; the empty and duplicate branches, and a failed
     * validate, show them again.
     */
    public void saveTimes(View v) {
    	boolean dups = false;
    	mTimes.clear();
    	Calendar currentTime = Calendar.getInstance();
    	
    	timePicker.setVisibility(View.INVISIBLE);
    	saveButton.setVisibility(View.INVISIBLE);
    	incrementer.setVisibility(View.INVISIBLE);
    	
    	boolean isPast = false;
    	for (int i=0; i<validList.size(); i++) {
    		
    		Log.d("times", validList.get(i).toString());
    		// Slot Dates carry today's date, so before() compares the chosen time of day with the
    		// present time.
    		if(validList.get(i).booleanValue()) {
    			// A once-only time earlier than now on a date that has begun (today) moves the date
    			// to tomorrow, once.
    			if(dateList.get(i).before(currentTime.getTime()) && reminder.getRepeatType() == RepeatType.ONCE
    					&& reminder.getOnceDate().before(currentTime.getTime())) {
    				Log.d("BoringError", "get'em");
    				isPast = true;
    			}
    			mTimes.add(dateList.get(i));
    		}
    	}
    	
    	// The once-only date moves forward by 24 * 3600000 = 86,400000 ms, one day, a single time
    	// however many slots were in the past.
    	if(isPast) {
			Log.d("BoringError", reminder.getOnceDate().toString());
    		Date newDate = reminder.getOnceDate();
    		newDate.setTime(reminder.getOnceDate().getTime() + 24 * 3600000);
    		reminder.setOnceDate(newDate);
    		Log.d("BoringError", reminder.getOnceDate().toString());
    	}
    	    	
    	// Compares every pair of chosen times by hour and minute, e.g. 8:00 in slots 1 and 3 sets
    	// dups. The break ends only the inner loop, but dups stays true.
    	for(int i = 0; i < mTimes.size(); i++) {
    		Date temp = mTimes.get(i);
    		
    		for(int j = 0; j < mTimes.size(); j++) {
    			if(i != j) {
    				if( (temp.getHours() == mTimes.get(j).getHours()) && (temp.getMinutes() == mTimes.get(j).getMinutes()) ) {
    					dups = true;
    					break;
    				}
    			}
    		}
    	}
    	
    	if(mTimes.isEmpty()) {
    		showOkDialog(getString(R.string.error), getString(R.string.no_times));
    		timePicker.setVisibility(View.VISIBLE);
    		saveButton.setVisibility(View.VISIBLE);
        	incrementer.setVisibility(View.VISIBLE);
        	// When slot 1 already has focus, requestFocus would not fire its listener, so
        	// selectEditText is called directly; otherwise focusing time1 runs the listener, which
        	// resets index and rebinds the picker.
        	if(index == 0) {
            	View view = viewList.get(index);
            	selectEditText(view, date1);
                prev.setTextColor(getResources().getColor(R.color.light_blue));
            	next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
        	} else {
        		index = 0;
        		time1.requestFocus();
        	}
    	} 
    	
    	else if(dups) {
    		showOkDialog(getString(R.string.error), getString(R.string.duplicateTimes));
    		timePicker.setVisibility(View.VISIBLE);
    		saveButton.setVisibility(View.VISIBLE);
        	incrementer.setVisibility(View.VISIBLE);
    	} 
    	
    	else {
    		saveAndExit();
    	}
    	
    }
    
    /**
     * Writes and saves the reminder only when validate passes; otherwise the controls come back so
     * the user can keep editing.
     */
    private void saveAndExit() {
    	if (validate()) {
            updateReminderObject();
            saveReminderObject();
        } else {
    		timePicker.setVisibility(View.VISIBLE);
    		saveButton.setVisibility(View.VISIBLE);
        	incrementer.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Calls reminder.validate(), and when that fails, passes only if the reminder holds at least
     * one time. It runs before updateReminderObject, so getTimes still returns the times loaded
     * from the intent, not mTimes.
     */
    private boolean validate() {
		boolean isAllValid = true;
		if (!reminder.validate()) {
			isAllValid &=  reminder.getTimes().size() > 0;
			if (!isAllValid) {
				toastError(R.string.no_times_specified, Toast.LENGTH_LONG, Gravity.BOTTOM);
			}
		}
		return isAllValid;
	}

    /**
     * Replaces the reminder's times with mTimes. The snooze list is rebuilt as the existing snooze
     * times, or an empty list when there are none, followed by mSnooze's entries.
     */
    private void updateReminderObject() {
		reminder.setTimes(mTimes);
		ArrayList<Date> times = new ArrayList<Date>();
		if (reminder.getSnoozeTimes() != null) {
			times = new ArrayList<Date>(reminder.getSnoozeTimes());
		}
		times.addAll(mSnooze);
		reminder.setSnoozeTimes(times);
	}
    
    /**
     * AddOrUpdate is followed by saveReminders, and only then does the screen navigate away.
     */
    private void saveReminderObject() {
		RxLocalApp app = (RxLocalApp)getApplication();
		ReminderManager rm = app.getReminderManager();
		rm.AddOrUpdate(reminder);
		rm.saveReminders();
		restart();
	}
    
    private void restart() {
    	RxLocalLogger.log("Reminders selected on main base_actionbar_layout.");
        // With comingFromMoreInfo set, opens the prescription detail screen with a one-item list
        // built from the prescription extra and flagged fromReminders. Otherwise it opens the
        // reminder list with CLEAR_TOP and NEW_TASK.
        if (getIntent().getExtras().getBoolean("comingFromMoreInfo",false)) {
        	Intent intent = new Intent(this, PrescriptionDetailActivity.class);
        	ArrayList<Prescription> prescriptions = new ArrayList<Prescription>();
        	prescriptions.add((Prescription)getIntent().getExtras().get("prescription"));
        	intent.putExtra("prescriptions", prescriptions);
        	intent.putExtra("fromReminders", true);
        	startActivity(intent);
        	overridePendingTransition(R.anim.anim_slide_out_to_bottom_slow, R.anim.anim_slide_in_from_top);
        } else {
        	Intent i = new Intent(this, ReminderListActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(i);
        	overridePendingTransition(R.anim.anim_slide_out_to_bottom_slow, R.anim.anim_slide_in_from_top);
        }
        // Both branches finish this activity, so back navigation does not return to the time
        // editor.
        finish();
    }
}
