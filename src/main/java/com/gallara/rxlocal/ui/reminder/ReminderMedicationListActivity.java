/*
 * Screen where the user picks, per patient, which medications a reminder covers. onCreate injects
 * services and views, reads any reminder JSON from the intent, and pre-selects its medications in
 * selectedMeds, keyed by patient name, with count set to their total. It then fetches every
 * patient's reminder medications asynchronously. Only after that succeeds is the adapter attached,
 * so it draws the medications of mMedicationList[patientPosition]. Row clicks flip a checkbox,
 * move count, and add or remove the medication in selectedMeds. count styles the continue button
 * and gates saveAndExit, which writes the selection into the reminder and passes its JSON to
 * ReminderRepeatEditActivity.
 */
package com.gallara.rxlocal.ui.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.reminder.PatientReminderMedCollection;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.contract.patient.ReminderMedResult;
import com.gallara.rxlocal.service.contract.patient.ReminderMedication;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReminderMedicationListActivity extends BaseSecureCustomActionMenuActivity implements AdapterView.OnItemClickListener {
	/*------------------------------------------------------------------------------
	 |  SubClasses
	 *-----------------------------------------------------------------------------*/

	class ReminderMedListAdapter extends BaseAdapter
	{
		private Context mContext;

		public ReminderMedListAdapter(Context context) {
			mContext = context;
		}
		
		@Override
		public int getCount() {
			// Only the medications of the patient at patientPosition are listed; mMedicationList
			// is set before this adapter is created in the success callback.
			return mMedicationList[patientPosition].getMedications().size();
		}

		@Override
		public Object getItem(int position) {
			return mMedicationList[patientPosition].getMed(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View rowView;  
			// Reuses a recycled row when the ListView offers one; otherwise a new row is inflated
			// without attaching it to the parent.
			if (convertView == null) {
				rowView = inflater.inflate(R.layout.list_reminder_med_row, parent, false);
			}
			else {
				rowView = convertView;
			}

			ReminderMedication med = mMedicationList[patientPosition].getMed(position);
			med.getRx();

			TextView txtName = (TextView) (rowView != null ? rowView.findViewById(R.id.txtName) : null);
			TextView txtName2 = (TextView) (rowView != null ? rowView.findViewById(R.id.subTxtName) : null);
			TextView txtName3 = (TextView) (rowView != null ? rowView.findViewById(R.id.subTxtName2) : null);
			
			CheckBox box = (CheckBox)rowView.findViewById(R.id.checkBox);
			// The checked state is read from selectedMeds by patient name, not kept in the view,
			// so recycled rows show the right state; List.contains compares with
			// ReminderMedication.equals.
			final String patientName = mMedicationList[patientPosition].getPatientName();
			final ArrayList<ReminderMedication> selectedMedsForPatient = selectedMeds.get(patientName);
			Log.d("HERE HERE", "VALUE "+selectedMeds);
			if (selectedMedsForPatient != null) {
				box.setChecked(selectedMedsForPatient.contains(med));
			} else {
				box.setChecked(false);
			}

			// A generic shows the dispensed name plus a "substitution for" line naming the
			// original drug and no directions; otherwise the drug name and its directions show and
			// the middle line is hidden.
			if(med.isGeneric())
			{
				txtName.setText(med.getDispensedItemName());
				txtName2.setVisibility(View.VISIBLE);
				txtName2.setText(getString(R.string.substitution_for) + med.getDrugName());
				txtName3.setText(null);
			}
			else
			{
				txtName.setText(med.getDrugName());
				txtName2.setVisibility(View.GONE);
				txtName3.setText(med.getDirections());
			}
			
			ImageView icon = (ImageView)rowView.findViewById(R.id.icon);
			// The medication rides on the icon's tag so the shared click handler can read back the
			// row it belongs to.
			icon.setTag(med);
			icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(v != null) {
						ReminderMedication rx = (ReminderMedication)v.getTag();
						if(rx != null)
						{
							viewPrescriptionDetails(rx, patientName);
						}
					}
				}
			});
			return rowView;
		}
	}

	/*------------------------------------------------------------------------------
	 |  DEFINES:
	 *-----------------------------------------------------------------------------*/
	public static final String REMINDERMEDLIST_EXTRA_KEY = "medicationlist";
	
	/*------------------------------------------------------------------------------
	 |  EXTERNAL REFERENCES:
	 *-----------------------------------------------------------------------------*/
	@InjectView(android.R.id.list) ListView mListView;
	
	/**
	 * Filled by RxLocalApp.inject in onCreate before any request is made.
	 */
	@Inject PatientService mPatientService;
	
	/**
	 * One entry per patient from the server; null until getReminderMeds succeeds.
	 */
	PatientReminderMedCollection [] mMedicationList;
	ReminderMedListAdapter mAdapter;
	Reminder reminder;
	private Patient patient;
	/**
	 * Selected medications per patient name; this map, not the checkboxes, is what gets saved.
	 */
	private HashMap<String, ArrayList<ReminderMedication>> selectedMeds;
	/**
	 * Number of checked medications; it starts at the loaded reminder's total and moves by one on
	 * each row click.
	 */
	int count=0;
	/**
	 * Set only when no reminder JSON was passed in.
	 */
	boolean isNew;
	ImageView dot1;
	/**
	 * Index into mMedicationList, taken from the intent (default 0); a reminder being edited
	 * moves it to its own patient once the list has loaded.
	 */
	int patientPosition;

	/*------------------------------------------------------------------------------
	 |  FUNCTION: onCreate();
	 |
	 |  PURPOSE: Entry point when the activity is started.
	 |
	 |  PARAMETERS: 
	 |      savedInstanceState - last saved instance state
	 |
	 |  RETURNS: Nothing
	 *-----------------------------------------------------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife looks up the list view.
		setContentView(R.layout.list_reminder_medications);

		// Injection comes before loadMedicationList, which calls mPatientService.
		RxLocalApp.from(this).inject(this);
		ButterKnife.inject(this);
		
		dot1 = (ImageView) findViewById(R.id.dot1);
		patientPosition = getIntent().getIntExtra("patientPosition", 0);
		selectedMeds = new HashMap<String, ArrayList<ReminderMedication>>();
		
		// The progress dot stays visible only when the intent flags a new reminder.
		if(!getIntent().getExtras().getBoolean("newReminder",false))
			dot1.setVisibility(View.GONE);
		
		// Must run before loadMedicationList and setContinueColor, which read isNew, reminder and
		// count.
		loadReminder();
		mListView.setOnItemClickListener(this);
		loadMedicationList();
		setContinueColor();
		
	}

	public boolean onCreateOptionsMenu (Menu menu) 
	{
		super.onCreateOptionsMenu (menu);

		super.setActionMenuActionLeftText(getText(R.string.back).toString());
		super.setActionMenuActionTitleText(getText(R.string.select_medications).toString());
		super.setActionMenuActionRightText(getText(R.string.cancel).toString());
		super.setWhiteBackArrowPressedColors();
		super.setActionMenuActionRightTextColor(R.color.white_text_selected_states);
		
		// When arriving from editing a reminder or from more info, the left action is removed and
		// the right one reads Cancel; otherwise the right action is removed and only Back remains.
		if(this.getIntent().getExtras().getBoolean("comingFromEditReminder",false)){
			super.removeActionMenuLeft();
			super.removeActionMenuLeftIcon();
			super.setActionMenuActionRightText("Cancel");
		}
		else if(this.getIntent().getExtras().getBoolean("comingFromMoreInfo",false)){
			super.removeActionMenuLeft();
			super.removeActionMenuLeftIcon();
			super.setActionMenuActionRightText("Cancel");
		}
		else
			super.removeActionMenuRight();
		
		super.autoSizeActionMenuTitle(12);
		
		return true;
	}

	@Override
	public void actionMenuActionLeft() {
		goBack();
	}

	@Override
	public void actionMenuActionRight() {
		// Both actions leave through goBack; the right one also plays a slide-down transition.
		goBack();
		overridePendingTransition(R.anim.anim_slide_out_to_bottom_slow, R.anim.anim_slide_in_from_top);
	}
	
	/*------------------------------------------------------------------------------
	 |  FUNCTION: loadReminder();
	 |
	 |  PURPOSE: Load the reminder passed in the extras, or create a new one.
	 |
	 |  PARAMETERS: 
	 |      None
	 |
	 |  RETURNS: Nothing
	 *-----------------------------------------------------------------------------*/
	private void loadReminder() {
		Bundle extras = getIntent().getExtras();
		String reminderJson = null;
		if(extras != null) {
			reminderJson = extras.getString(REMINDERMEDLIST_EXTRA_KEY);
		}
		
		// With no JSON, a blank Reminder is created and isNew is set. If parsing returns null,
		// reminder stays null and isNew stays false.
		if(reminderJson == null) {
			isNew = true;
			reminder = new Reminder();
		}
		else {
			reminder = Reminder.fromJsonString(reminderJson);
			if(reminder != null) {
				for(PatientReminderMedCollection r: reminder.getMedications()) {
					selectedMeds.put(r.getPatientName(), r.getMedications());
				}
				// Adds one per medication, so count ends equal to getTotalMedicationCount(); for
				// example, a reminder holding 3 medications starts with count 3.
				for (int i = 0; i < reminder.getTotalMedicationCount(); i++) {
					count ++;
				}
			}				
		}
	}

	/*------------------------------------------------------------------------------
	 |  FUNCTION: saveAndExit();
	 |
	 |  PURPOSE: Save the selection and continue to the repeat settings.
	 |
	 |  PARAMETERS: 
	 |      view - The view that was touched to cause this function.
	 |
	 |  RETURNS: Nothing
	 *-----------------------------------------------------------------------------*/

	public void saveAndExit(View view) {
		// With nothing counted, the tap does nothing at all; the dialog only shows when count is
		// positive but every selected list is empty.
		if(count>0)
		{
			if(Validate())
			{
				updateReminderObject();

				Intent i = new Intent(this, ReminderRepeatEditActivity.class);
				// The more-info flag and its prescription are passed on so the next screen knows
				// the same origin.
				if(this.getIntent().getExtras().getBoolean("comingFromMoreInfo",false)){
					i.putExtra("comingFromMoreInfo", true);
					i.putExtra("prescription", (Prescription)this.getIntent().getExtras().get("prescription"));
				}
				// The updated reminder travels as JSON under "repeat"; the result comes back with
				// request code 0.
				i.putExtra("repeat", reminder.toJsonString());
				startActivityForResult(i, 0);				
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
			}
			else{
				showOkDialog(getString(R.string.no_medications_selected),getString(R.string.no_medications));
			}
		}
	}

	private boolean Validate() {
		// True as soon as any patient has at least one selected medication; an empty map gives
		// false.
		for (PatientReminderMedCollection patientReminderMedCollection : getSelectedArray()) {
			if(patientReminderMedCollection.getMedications().size()>0)
				return true;
		}
		return false;
	}

	/*------------------------------------------------------------------------------
	 |  FUNCTION: updateReminderObject();
	 |
	 |  PURPOSE: Update the reminder object.
	 |
	 |  PARAMETERS: 
	 |      None
	 |
	 |  RETURNS: Nothing
	 *-----------------------------------------------------------------------------*/


	public void updateReminderObject() {
		if(reminder != null) {
			reminder.setMedications(getSelectedArray());
		}
	}

	private ArrayList<PatientReminderMedCollection> getSelectedArray() {
		// One new collection per patient key, in HashMap order. A patient whose medication was
		// checked and then unchecked keeps an empty list and is still included.
		ArrayList<PatientReminderMedCollection> medsArray = new ArrayList<PatientReminderMedCollection>(selectedMeds.size());
		
		for (String patientName : selectedMeds.keySet()) {
			PatientReminderMedCollection patientReminderMedCollection = new PatientReminderMedCollection(patientName);
			patientReminderMedCollection.setMedications(selectedMeds.get(patientName));
			medsArray.add(patientReminderMedCollection);
		}
		return medsArray;
	}

	/*------------------------------------------------------------------------------
	 |  FUNCTION: loadMedicationList();
	 |
	 |  PURPOSE: Load the medication list for this patient.
	 |
	 |  PARAMETERS: 
	 |      None
	 |
	 |  RETURNS: Nothing
	 *-----------------------------------------------------------------------------*/
	private void loadMedicationList() {
		// The security token comes from shared prefs; showLoading is matched by hideLoading in
		// both callbacks.
		SecurityToken token = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
		showLoading();
		mPatientService.getReminderMeds(token, new Callback<ReminderMedResult>() {
			@Override
			public void success(ReminderMedResult reminderMedResult, Response response) {
				((RxLocalApp)getApplication()).reportNetworkPerformance(response);
				hideLoading();
				if(reminderMedResult.isError) {
					handleError(reminderMedResult);
				}
				else {
					mMedicationList = new PatientReminderMedCollection[0];
					// Passing a zero-length array makes toArray allocate an array of the right
					// size.
					mMedicationList = reminderMedResult.reminderMeds.toArray(mMedicationList);					
					// An existing reminder shows the medications of the patient it was made for.
					if(!isNew && reminder != null) {
						// The last patient in the list whose name matches a non-empty reminder
						// collection, ignoring case, wins. selectedMeds keys, by contrast, are
						// matched by exact string.
						for(PatientReminderMedCollection r: reminder.getMedications()) {
							for(int p = 0; p < mMedicationList.length; p++) {
								if(r.getMedications().size() > 0 && r.getPatientName().equalsIgnoreCase(mMedicationList[p].getPatientName()))
									patientPosition = p;
							}
						}
					}
					// The adapter is created only here, after mMedicationList is set, so getCount
					// never runs against a null array.
					loadAdapter();
					if(mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}				
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideLoading();
				handleError(retrofitError);
			}
		});
	}

	public void setContinueColor() {
		
		Button contBtn = (Button)this.findViewById(R.id.button3);
		ImageButton whiteArrow= (ImageButton) this.findViewById(R.id.whiteArrowButton);
		RelativeLayout lnlayprescriptionList= (RelativeLayout) this.findViewById(R.id.linearLayoutPrescriptionList);
		// Any selection gives the theme colour and the white arrow; none gives grey with the grey
		// arrow, scaled down.
		if(count>0)
		{
			contBtn.setTextColor(this.getResources().getColorStateList(R.color.white_text_selected_states));
			contBtn.setBackgroundColor(this.getResources().getColor(R.color.theme_primary));
			
			whiteArrow.setBackgroundColor(this.getResources().getColor(R.color.theme_primary));
			whiteArrow.setBackgroundResource(R.drawable.white_back_arrow);
			
			lnlayprescriptionList.setBackgroundColor(this.getResources().getColor(R.color.theme_primary));
			
			whiteArrow.setScaleX(0.3f);
			whiteArrow.setScaleY(0.3f);
		}
		else
		{
			contBtn.setTextColor(this.getResources().getColor(R.color.dots));
			contBtn.setBackgroundColor(this.getResources().getColor(R.color.dot_grey));
			
			whiteArrow.setBackgroundColor(this.getResources().getColor(R.color.dot_grey));
			lnlayprescriptionList.setBackgroundColor(this.getResources().getColor(R.color.dot_grey));
			whiteArrow.setBackgroundResource(R.drawable.grey_back_arrow);
			whiteArrow.setScaleX(0.2f);
			whiteArrow.setScaleY(0.3f);
		}
	}

	/*------------------------------------------------------------------------------
	 |  FUNCTION: loadAdapter();
	 |
	 |  PURPOSE: Load the list adapter.
	 |
	 |  PARAMETERS: 
	 |      None
	 |
	 |  RETURNS: Nothing
	 *-----------------------------------------------------------------------------*/
	private void loadAdapter() {
		// A new adapter replaces any earlier one on each successful load.
		mAdapter = new ReminderMedListAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/*------------------------------------------------------------------------------
	 |  FUNCTION: onItemClick();
	 |
	 |  PURPOSE: Handle item clicks.
	 |
	 |  PARAMETERS: 
	 |      parent - The AdapterView where the click happened.
	 |      v - The view that was clicked.
	 |      position - The position of the view.
	 |      id - The row id of the item that was clicked.
	 |
	 |  RETURNS: Nothing
	 *-----------------------------------------------------------------------------*/
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		CheckBox chkBox = (CheckBox)v.findViewById(R.id.checkBox);
		// The checkbox is flipped first, and count follows its new state.
		chkBox.toggle();
		if (chkBox.isChecked()) {
			count++;
			setContinueColor();
		}
		else
		{
			count--;
			setContinueColor();
		}
		
		// The row position indexes the current patient's medications, the same list the adapter
		// draws from.
		ReminderMedication med = mMedicationList[patientPosition].getMedications().get(position);
		String patientName = mMedicationList[patientPosition].getPatientName();
		
		// The map entry is toggled on its own, apart from the checkbox. For example, clicking
		// unselected A for a patient with no entry stores [A] and count goes 0 to 1; clicking A
		// again removes it and count goes back to 0, but the now-empty list stays under that key.
		if (selectedMeds.containsKey(patientName)) {
			if (selectedMeds.get(patientName).contains(med)) {
				selectedMeds.get(patientName).remove(med);
			} else {
				selectedMeds.get(patientName).add(med);
			}
		} else {
			ArrayList<ReminderMedication> newList = new ArrayList<ReminderMedication>();
			newList.add(med);
			selectedMeds.put(patientName, newList);
		}
	}

	private void viewPrescriptionDetails(ReminderMedication rx, String patientName) {
		if(rx != null)
		{
			ArrayList<Prescription> prescriptions = new ArrayList<Prescription>();
			// Wraps the single medication as a one-item Prescription list, the form the detail
			// screen reads from the "prescriptions" extra.
			Prescription prescription = new Prescription(rx, patientName);
			prescriptions.add(prescription);
			Intent i = new Intent(getApplicationContext(),MiniPrescriptionDetailActivity.class);
			i.putExtra("prescriptions", prescriptions);
			startActivity(i);
		}
	}
}
