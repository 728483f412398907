/*
 * Multi-select screen for deleting reminders: each stored reminder is a row with a checkbox, and
 * the ListView's multiple-choice state is the only record of what is ticked. The delete button
 * first checks that something is ticked, then shows DeleteDialogFragment, whose confirm calls back
 * deleteReminder. deleteReminder removes the ticked reminders, saves the list and clears the
 * ticks. Back and Cancel in the action bar both call goBack.
 */
package com.gallara.rxlocal.ui.reminder;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.Collections;

public class ReminderDeleteReminderActivity extends BaseSecureCustomActionMenuActivity implements
AdapterView.OnItemClickListener {
	
	/**
	 * Backed by the manager's getAll list; rows also read getAll directly, so deletions appear
	 * after notifyDataSetChanged.
	 */
	ArrayAdapter<Reminder> adapter;
	ReminderManager reminderManager;
	Button delete;
	ListView listView;
	/**
	 * Ids for the context menu items; only MENU_ITEM_DELETE has an action, and cancel just closes
	 * the menu.
	 */
	private final int MENU_ITEM_CANCEL = 1;
	private final int MENU_ITEM_DELETE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder_delete);

		listView = (ListView) findViewById(android.R.id.list);
		
		listView.setOnItemClickListener(this);//row clicks toggle the row's checkbox
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);//the list keeps each position's tick
		
		listView.setEmptyView(findViewById(android.R.id.empty));
		
		delete = (Button) findViewById(R.id.deleteButton);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scans every position rather than stopping at the first tick; for example, with
				// only position 2 ticked, noneChecked turns false at i = 2 and the confirm dialog
				// opens.
				boolean noneChecked = true;
				for (int i=0;i<listView.getCount();i++) {
					if(listView.isItemChecked(i)){
						noneChecked = false;
					}
				}
				if(noneChecked)
					showNoneSelectedDialog();
				else
					showDeleteDialog();
			}
		});
		
		RxLocalApp app = (RxLocalApp)getApplication();
		reminderManager = app.getReminderManager();
	
		loadListAdapter();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		super.onCreateOptionsMenu(menu);

		super.setActionMenuActionRightText(getText(R.string.cancel).toString());
		super.setActionMenuActionRightTextColor(R.color.white_text_selected_states);

		super.setWhiteBackArrowPressedColors();

		super.setActionMenuActionLeftText("Back");

		super.setActionMenuActionTitleText(getText(R.string.reminders).toString());

		return true;
	}

	@Override
	public void actionMenuActionLeft(){
		goBack();
	}

	@Override
	public void actionMenuActionRight(){
		goBack();
	}
	
	void showDeleteDialog() {
		DialogFragment newFragment = DeleteDialogFragment.newInstance();
		newFragment.show(getFragmentManager(), "deletedialog");
	}
	
	void showNoneSelectedDialog() {
		showOkDialog(getString(R.string.no_reminders_selected), getString(R.string.select_a_reminder));
	}
	
	/**
	 * Clears every tick in the list's choice state; rows redraw their boxes from that state in
	 * getView.
	 */
	public void resetChecks(){
		for (int i=0;i<listView.getCount();i++) {
			if(listView.isItemChecked(i))
				listView.setItemChecked(i, false);
		}
	}

	private void loadListAdapter() {
		adapter = new ArrayAdapter<Reminder>(this, R.layout.list_reminder_delete, reminderManager.getAll()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = getLayoutInflater();
				final View rowView;

				// Recycled rows keep their old box state, so the checkbox is always reset below
				// from listView.isItemChecked for this position.
				if (null == convertView) { // no recycled view, inflate a new one.
					rowView = inflater.inflate(R.layout.list_reminder_delete,
							parent, false);
				} else { // Re-use recycled view.
					rowView = convertView;
				}
				
				Reminder reminder = reminderManager.getAll().get(position);	    		

				TextView txtName = (TextView) rowView.findViewById(R.id.txtName);
				TextView txtDays = (TextView) rowView.findViewById(R.id.txtDays);				
				TextView txtTimes = (TextView) rowView.findViewById(R.id.txtTimes);

				txtName.setText(reminder.getMedicationsDescription(getApplicationContext()));
				txtDays.setText(reminder.getRepeatDescription(getApplicationContext()));
				txtTimes.setText(reminder.getTimesDescription(getApplicationContext(), ", "));
				((CheckBox) rowView.findViewById(R.id.deleteCheckBox)).setChecked(listView.isItemChecked(position));
				
				return rowView;
			}
		};

		listView.setAdapter(adapter);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Delete Reminders?");
		menu.add(0, MENU_ITEM_CANCEL, 0, R.string.cancel);
		menu.add(0, MENU_ITEM_DELETE, 1, R.string.delete);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Handle menu selection
		switch (item.getItemId()) {
		// Delete from the context menu removes the ticked reminders and then leaves via
		// actionMenuActionRight, which calls goBack.
		case MENU_ITEM_DELETE:
			deleteReminder();
			actionMenuActionRight();
			break;			
		}
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The list has already toggled the position's tick; the row's box shows it.
		CheckBox mCheckBox = (CheckBox)view.findViewById(R.id.deleteCheckBox);
		mCheckBox.setChecked(listView.isItemChecked(position));
	}
	
	/**
	 * Deletes every ticked reminder, saves and refreshes the list. The screen stays open unless no
	 * reminders remain; then ReminderListActivity is started with a slide animation.
	 */
	public void deleteReminder(){
		ArrayList<Integer> checked = new ArrayList<Integer>();
		//Collect the positions of the checked rows
		for (int i=0;i<listView.getCount();i++) {
			if(listView.isItemChecked(i))
				checked.add(i);
		}
		// Delete from the highest position down so earlier indices stay valid
		Collections.reverse(checked);
		// For example, ticks at 1 and 3 give checked [1, 3], reversed to [3, 1], so index 3 is
		// removed before index 1.
		for(int i = 0; i < checked.size(); i++){
			reminderManager.Delete(reminderManager.getAll().get(checked.get(i)));
		}
		reminderManager.saveReminders();
		
		adapter.notifyDataSetChanged();
		// Ticks are tied to positions, not reminders, so without clearing them the rows that moved
		// up into deleted positions would appear ticked.
		resetChecks();//uncheck the remaining boxes
		
		Intent i = new Intent (this,ReminderListActivity.class);
		if (reminderManager.getAll().size()==0){
			startActivity(i);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
		}
	}
}
