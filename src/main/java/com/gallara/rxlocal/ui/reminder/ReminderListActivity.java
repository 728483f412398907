/*
 * Shows the reminders held by the app's ReminderManager in a list, and lets the user open one for
 * editing or tick several for deletion. The right action-menu button flips browseMode through
 * editReminderUI. getView and the row click handler read browseMode to decide whether a row shows
 * its checkbox and whether a tap edits or ticks it. Ticks live in the ListView's checked-item
 * state, which deleteButtonClick, resetChecks and deleteReminder all read by position. Those
 * positions index reminderManager.getAll(), so the list order and the manager's order have to
 * match.
 */
package com.gallara.rxlocal.ui.reminder;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists reminders from ReminderManager and toggles a delete mode that shows per-row checkboxes.
 * browseMode holds the mode: 1 means browsing, 0 means delete mode.
 */
public class ReminderListActivity extends BaseSecureCustomActionMenuActivity implements AdapterView.OnItemClickListener {

	/**
	 * Built once in loadListAdapter; onResume, onActivityResult and deleteReminder only ask it to
	 * redraw.
	 */
	ArrayAdapter<Reminder> adapter;
	ListView listView;
	/**
	 * Taken from the application in onCreate; every read of the reminders goes through getAll() on
	 * it.
	 */
	ReminderManager reminderManager;
	// 1 while browsing the list, 0 while in delete mode
	Integer browseMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder_list);
		ButterKnife.inject(this);
		listView = (ListView)findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		// The list keeps each position's tick, so rows scrolled off screen keep theirs.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setEmptyView(findViewById(android.R.id.empty));
		// Set before the adapter exists, because getView and the click handlers compare browseMode
		// with 1, which would throw on a null Integer.
		browseMode = 1;
		RxLocalApp app = (RxLocalApp)getApplication();
		reminderManager = app.getReminderManager();
		loadListAdapter();
		// Picks the empty-state label or the editing hint to match the current count.
		hideTextViews();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Each return to the front redraws the rows and re-picks the labels from the manager's
		// current count.
		adapter.notifyDataSetChanged();
		hideTextViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		super.setActionMenuActionRightText(getText(R.string.delete).toString());
		super.setActionMenuActionRightTextColor(R.color.white_text_selected_states);
		super.setWhiteBackArrowPressedColors();

		// With no reminders the Delete text is greyed, and actionMenuActionRight ignores the press
		// in that case.
		if(reminderManager.getAll().size() == 0){
			super.setActionMenuRightTextColor(R.color.dark_grey);
		}

		super.setActionMenuActionTitleText(getText(R.string.reminders).toString());

		return true;
	}

	@Override
	public void actionMenuActionLeft(){
		// Opens the main menu with a slide from the left; this activity is not finished here.
		Intent	goHome = new Intent(this, MainMenuActivity.class);
		startActivity(goHome);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}

	@Override
	public void actionMenuActionRight(){

		// Delete mode is entered or left only while reminders exist, and each flip clears every
		// tick, so both entering and cancelling start with nothing selected.
		if(reminderManager.getAll().size() != 0) {

			editReminderUI();
			resetChecks();

		}
	}

	/**
	 * Flips between browse and delete mode. It walks the rows on screen; rows bound later take
	 * the mode in getView.
	 */
	public void editReminderUI(){

		// Browse to delete: show the delete button and its background, hide button3 and the
		// create-new background, and on each visible row show the checkbox and hide imageView2;
		// then the right text becomes Cancel and browseMode drops from 1 to 0.
		if(browseMode == 1){
			for(int i = 0; i < listView.getChildCount(); i++){
				View deleteButton = findViewById(R.id.deleteButton);
				View deleteButtonBackground = findViewById(R.id.deleteButtonBackGround);
				View createNewBackground = findViewById(R.id.createNewBackground);

				deleteButton.setVisibility(View.VISIBLE);
				deleteButtonBackground.setVisibility(View.VISIBLE);

				View button3 = findViewById(R.id.button3);
				button3.setVisibility(View.GONE);

				createNewBackground.setVisibility(View.GONE);

				CheckBox deleteCheckBox = (CheckBox)listView.getChildAt(i).findViewById(R.id.deleteCheckBox);
				deleteCheckBox.setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView)listView.getChildAt(i).findViewById(R.id.imageView2);
				imageView.setVisibility(View.GONE);

			}
			super.setActionMenuActionRightText(getText(R.string.cancel).toString());
			browseMode --;
		} else {
			// Delete back to browse reverses the branch above, ending with the right text Delete
			// and browseMode back at 1.
			for(int i = 0; i < listView.getChildCount(); i++){
				CheckBox deleteCheckBox = (CheckBox)listView.getChildAt(i).findViewById(R.id.deleteCheckBox);
				deleteCheckBox.setVisibility(View.GONE);
				ImageView imageView = (ImageView)listView.getChildAt(i).findViewById(R.id.imageView2);
				imageView.setVisibility(View.VISIBLE);
			}
			super.setActionMenuActionRightText(getText(R.string.delete).toString());
			View deleteButton = findViewById(R.id.deleteButton);
			deleteButton.setVisibility(View.GONE);
			View deleteButtonBackground = findViewById(R.id.deleteButtonBackGround);
			deleteButtonBackground.setVisibility(View.GONE);
			View button3 = findViewById(R.id.button3);
			button3.setVisibility(View.VISIBLE);
			View createNewBackground = findViewById(R.id.createNewBackground);
			createNewBackground.setVisibility(View.VISIBLE);
			browseMode ++;
		}

	}

	private void loadListAdapter() {
		// getView looks each row up by position through getAll() rather than through the adapter's
		// own items.
		adapter = new ArrayAdapter<Reminder>(this, R.layout.list_reminder_row, reminderManager.getAll()) {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				View rowView;
				if (convertView == null) {
					// Rows are inflated from list_reminder_delete, which holds the checkbox and
					// imageView2, not from the list_reminder_row layout passed to the constructor.
					rowView = inflater.inflate(R.layout.list_reminder_delete, parent, false);

				} else {
					rowView = convertView;
				}


				final Reminder reminder = reminderManager.getAll().get(position);

				TextView txtName = (TextView) rowView.findViewById(R.id.txtName);
				TextView txtDays = (TextView) rowView.findViewById(R.id.txtDays);
				TextView txtTimes = (TextView) rowView.findViewById(R.id.txtTimes);

				// Count label: 1 gives "1 Medication"; any other count, 0 included, gives for
				// example "3 Medications".
				if (reminder.getTotalMedicationCount() == 1) {
					txtName.setText(Integer.toString(reminder.getTotalMedicationCount()) + " Medication");
				} else {
					txtName.setText(Integer.toString(reminder.getTotalMedicationCount()) + " Medications");

				}
				txtDays.setText(reminder.getRepeatDescription(getApplicationContext()));
				txtTimes.setText(reminder.getTimesDescription(getApplicationContext(), ", "));

				final CheckBox deleteCheckBox = (CheckBox) rowView.findViewById(R.id.deleteCheckBox);
				// A recycled view still shows the previous row's tick and visibility, so both are
				// reset here from the ListView's checked state and browseMode.
				deleteCheckBox.setChecked(listView.isItemChecked(position));
				deleteCheckBox.setVisibility(browseMode == 1 ? View.GONE : View.VISIBLE);
				rowView.findViewById(R.id.imageView2).setVisibility(browseMode == 1 ? View.VISIBLE : View.GONE);

				View linearLayoutReminderList = rowView.findViewById(R.id.linearLayoutReminderList);
				linearLayoutReminderList.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// browseMode is read when the row is tapped, not when it was bound, so
						// recycled rows follow the current mode.
						if(browseMode == 1){

							editReminder(position);

						} else {

							// In delete mode a tap flips the ListView's tick for this position and
							// then copies it to the checkbox, so the ListView stays the one record
							// that deleteReminder reads.
							listView.setItemChecked(position, !listView.isItemChecked(position));
							deleteCheckBox.setChecked(listView.isItemChecked(position));

						}
					}
				});

				return rowView;
			}
		};

		listView.setAdapter(adapter);
	}

	@OnClick(R.id.deleteButton)
	public void deleteButtonClick(View v){

		boolean noneChecked = true;

		// Scans every position, not only the visible rows, since ticks on rows scrolled off screen
		// still count.
		for(int i = 0; i < listView.getCount(); i++) {
			if(listView.isItemChecked(i)){
				noneChecked = false;
			}
		}

		if(noneChecked){
			// With nothing ticked, an OK dialog asks the user to select a reminder instead of
			// offering deletion.
			showNoneSelectedDialog();
		} else {
			showDeleteDialog();
		}

	}

	void showDeleteDialog() {
		DialogFragment newFragment = DeleteDialogFragment.newInstance();
		newFragment.show(getFragmentManager(), "deletedialog");
	}

	void showNoneSelectedDialog(){

		showOkDialog(getString(R.string.no_reminders_selected), getString(R.string.select_a_reminder));

	}

	/**
	 * Clears every tick so selections do not carry over between delete sessions.
	 */
	public void resetChecks(){

		for(int i = 0; i < listView.getCount(); i++) {
			if(listView.isItemChecked(i)) {
				listView.setItemChecked(i, false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from a started activity just redraws the list; requestCode and resultCode are
		// not checked.
		adapter.notifyDataSetChanged();
	}

	public void hideTextViews(){

		TextView noReminderTxtView = (TextView)findViewById(R.id.noRemindersTxt);
		TextView editReminderTxtView = (TextView)findViewById(R.id.editRemindersTxt);
		View editReminderTxtViewBar = findViewById(R.id.editRemindersTxtBar);

		// Empty list: the no-reminders text shows, and the editing hint and its bar are removed.
		// Otherwise the no-reminders text becomes INVISIBLE, so it keeps its layout space, and the
		// hint and bar show.
		if(reminderManager.getAll().size() == 0){
			noReminderTxtView.setVisibility(View.VISIBLE);
			editReminderTxtView.setVisibility(View.GONE);
			editReminderTxtViewBar.setVisibility(View.GONE);
		} else {
			noReminderTxtView.setVisibility(View.INVISIBLE);
			editReminderTxtView.setVisibility(View.VISIBLE);
			editReminderTxtViewBar.setVisibility(View.VISIBLE);
		}

	}

	public void addReminder(View view){

		// Adding a reminder starts at choosing a family member, with the screen sliding in from
		// the bottom.
		Intent i = new Intent (this, ReminderSelectFamilyMember.class);
		startActivity(i);
		overridePendingTransition(R.anim.anim_slide_in_from_bottom, R.anim.anim_no_animation);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
							long id) {

		// This path opens the editor without checking browseMode, unlike the row click listener
		// set in getView.
		editReminder(position);

	}

	private void editReminder(int position){

		// The chosen reminder is sent as JSON under medicationlist, with comingFromEditReminder
		// set to true.
		Reminder selectedReminder = reminderManager.getAll().get(position);
		Intent i = new Intent(ReminderListActivity.this, ReminderMedicationListActivity.class);
		i.putExtra("medicationlist", selectedReminder.toJsonString());
		i.putExtra("comingFromEditReminder", true);
		startActivity(i);
		overridePendingTransition(R.anim.anim_slide_in_from_bottom, R.anim.anim_no_animation);

	}

	public void deleteReminder(){

		ArrayList<Integer> checked = new ArrayList<Integer>();

		// Ticked positions are gathered in ascending order first; for example, ticks at 1 and 3
		// give [1, 3].
		for(int i = 0; i < listView.getCount(); i++) {
			if(listView.isItemChecked(i))
				checked.add(i);
		}

		// delete from the highest index down so earlier indices stay valid
		Collections.reverse(checked);

		// With [3, 1], index 3 is deleted first, so index 1 still points to the same reminder; in
		// ascending order the reminder at 3 would shift to 2 after the first delete.
		for(int j = 0; j < checked.size(); j++){

			reminderManager.Delete(reminderManager.getAll().get(checked.get(j)));

		}

		// Saves once after all deletions, then redraws and clears the ticks so no stale positions
		// stay ticked.
		reminderManager.saveReminders();
		adapter.notifyDataSetChanged();
		resetChecks();

		Intent i = new Intent(ReminderListActivity.this, ReminderListActivity.class);

		// When the last reminder is gone, the activity starts itself again with no transition; the
		// new instance begins in browse mode with the empty-state label.
		if(reminderManager.getAll().size() == 0){
			startActivity(i);
			overridePendingTransition(0, 0);
		}

	}

}
