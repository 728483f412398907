/*
 * Full-screen view of one incoming reminder, found by the id in the launching intent, with one
 * pager page per medication group and skip, snooze, already-took, delete and edit actions.
 * onCreate loads the reminder from the app's ReminderManager and fills the pager through
 * loadAdapter only when the reminder exists. A reminder with no medications shows the empty view
 * instead of the pager. Delete goes through IncomingReminderDeleteDialogFragment, which calls back
 * deleteReminder, and edit hands the reminder as JSON to ReminderMedicationListActivity.
 */
package com.gallara.rxlocal.ui.reminder;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.reminder.PatientReminderMedCollection;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.ui.BaseSecureViewPagerCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;

public class IncomingReminderActivity extends BaseSecureViewPagerCustomActionMenuActivity {

	public static final String REMINDER_ID_EXTRA = "reminderId";
	
	/**
	 * Set once in onCreate. It is null when the id matches no stored reminder, and then the pager
	 * is never given an adapter.
	 */
	Reminder reminder;
	String reminderId;
	ReminderManager rm;
	
	TextView txtDirections;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming_reminder);

		// Retrieve the reminder id passed by the caller
		reminderId = getIntent().getStringExtra(REMINDER_ID_EXTRA);

		RxLocalApp app = (RxLocalApp)getApplication();
		rm = app.getReminderManager();
		reminder = rm.getById(reminderId);

		final TextView skipReminderView = (TextView) findViewById(R.id.skip_reminder_button);
		final TextView snoozeView = (TextView) findViewById(R.id.snooze_button);
		final TextView tookItView = (TextView) findViewById(R.id.already_took_button);

		// An extra activateSnooze set to true opens the snooze dialog as soon as the screen
		// appears, the same as tapping snooze.
		if (getIntent().getExtras().getBoolean("activateSnooze")) {
			SnoozeDialogFragment newFragment = new SnoozeDialogFragment();
			newFragment.show(getFragmentManager(), "ekko");
		}

		skipReminderView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf"));
		snoozeView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf"));
		tookItView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf"));

		if (reminder != null) {

			mViewPager = (ViewPager) findViewById(R.id.viewpager);
			// With no medications, the pager, its title and the action buttons are hidden and
			// warning text is shown; the adapter is still attached below, to the hidden pager.
			if (reminder.getTotalMedicationCount() == 0) {
				showEmptyView();
				TextView title = (TextView)findViewById(R.id.emptyTitle);
				title.setText(R.string.no_medications_specified);				
				TextView subtitle = (TextView)findViewById(R.id.emptySubTitle);
				subtitle.setText(R.string.no_reminder_meds_warning);
			}
			
			loadAdapter();
		}

	}

	/**
	 * Removes the shown reminder, persists the list, then replaces this screen with the main menu.
	 */
	public void deleteReminder(){
		RxLocalApp app = (RxLocalApp)getApplication();
		ReminderManager reminderManager = app.getReminderManager();
		// The reminder is deleted through the manager and the list saved, as the list delete
		// screen does.
		reminderManager.Delete(reminder);
		reminderManager.saveReminders();

		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivity(intent);
		finish();
	}

	private void loadAdapter() {
		// Load the reminder's medications into the view pager
		Log.d("LIFE", Integer.toString(reminder.getMedications().size()));
		mFragmentPagerAdapter = new ReminderMedicationFragmentAdapter(getSupportFragmentManager(), reminder.getMedications(), reminderId);
		mViewPager.setAdapter(mFragmentPagerAdapter);

	}

	/**
	 * Skipping only leaves for the main menu; this method does not change the reminder.
	 */
	public void skipReminderClick(View view){
		Intent intent = new Intent(this, MainMenuActivity.class);
		finish();
		startActivity(intent);
	}

	public void snoozeClick(View view){
		SnoozeDialogFragment newFragment = new SnoozeDialogFragment();
		newFragment.show(getFragmentManager(), "ekko");
	}

	/**
	 * Same as skip: closes this screen and opens the main menu without touching the reminder.
	 */
	public void tookItAlreadyClick(View view){
		Intent intent = new Intent(this, MainMenuActivity.class);
		finish();
		startActivity(intent);
	}	

	/**
	 * Hides the pager, its title and all three action buttons and shows the layout's empty view;
	 * mViewPager must already be looked up, as onCreate does before calling this.
	 */
	@Override
	protected void showEmptyView()
	{
		View emptyView = findViewById(android.R.id.empty);
		final TextView skipReminderView = (TextView) findViewById(R.id.skip_reminder_button);
		final TextView snoozeView = (TextView) findViewById(R.id.snooze_button);
		final TextView tookItView = (TextView) findViewById(R.id.already_took_button);
		TextView pagerTitle = (TextView)findViewById(R.id.incomingReminderTitle);
		
		emptyView.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		skipReminderView.setVisibility (View.GONE);
		tookItView.setVisibility (View.GONE);
		snoozeView.setVisibility (View.GONE);
		pagerTitle.setVisibility(View.GONE);
	}
	
	/**
	 * One page per patient medication group. Each page is rebuilt purely from the arguments set in
	 * getItem, so pages the state adapter drops can be recreated.
	 */
	private static class ReminderMedicationFragmentAdapter extends FragmentStatePagerAdapter {
		private ArrayList<PatientReminderMedCollection> mReminderMedCollections;
		private String reminderID;

		public ReminderMedicationFragmentAdapter(FragmentManager fm,
				ArrayList<PatientReminderMedCollection> reminderMedCollections, String reminderId) {
			super(fm);
			mReminderMedCollections = reminderMedCollections;
			reminderID = reminderId;
		}

		@Override
		public String getPageTitle(int index) {
			// The tab title is the group's first name in upper case.
			return mReminderMedCollections.get(index).getFirstName().toUpperCase();
		}

		@Override
		public Fragment getItem(int index) {
			// Each page gets its group serialized to JSON under medCollection, plus the reminder
			// id.
			ReminderMedicationDetailFragment page = new ReminderMedicationDetailFragment();

			PatientReminderMedCollection medCollection = mReminderMedCollections.get(index);

			Bundle bundle = new Bundle();
			bundle.putString("medCollection", medCollection.toJson());
			bundle.putString("reminderId", reminderID);

			page.setArguments(bundle);
			return page;
		}

		@Override
		public int getCount() {
			return mReminderMedCollections.size();
		}

	}

	/**
	 * Sets up the custom bar with title Reminder, Delete on the left and Edit on the right, and
	 * removes the left icon; taps arrive in actionMenuActionLeft and actionMenuActionRight.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		super.onCreateOptionsMenu(menu);

		super.setActionMenuActionTitleText(getText(R.string.reminder).toString());
		super.setActionMenuActionLeftText("Delete");
		super.setActionMenuActionRightText("Edit");

		super.setActionMenuActionLeftTextColor(R.color.blue_lighten);
		super.setActionMenuActionRightTextColor(R.color.blue_lighten);
		super.setActionMenuActionTitleTextColor(R.color.theme_primary);		

		super.removeActionMenuLeftIcon();

		return true;
	}

	void showDeleteDialog() {
		IncomingReminderDeleteDialogFragment newFragment = IncomingReminderDeleteDialogFragment.newInstance();
		newFragment.show(getFragmentManager(), "deletedialog");
	}

	@Override
	public void actionMenuActionLeft(){		
		showDeleteDialog();
	}

	/**
	 * Edit passes the whole reminder as a JSON string, plus a flag telling the medication list it
	 * was opened for an existing reminder.
	 */
	@Override
	public void actionMenuActionRight(){
		Intent intent = new Intent(this, ReminderMedicationListActivity.class);
		intent.putExtra("medicationlist", reminder.toJsonString());
		intent.putExtra("comingFromEditReminder", true);
		startActivity(intent);
	}

	/**
	 * Every options item just closes this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}

	/**
	 * Returns the reminder loaded in onCreate, which is null if the id was not found.
	 */
	public Reminder getReminder(){
		return reminder;
	}

	public ReminderManager getReminderManager(){
		return rm;
	}
}
