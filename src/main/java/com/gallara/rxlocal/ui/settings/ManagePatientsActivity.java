/*
 * Shows the signed-in account's patients. The first patient from the refill service appears on its
 * own as the primary account, and the rest form a family list that can be edited. onCreate injects
 * the services and views, then loadPatientList fetches the patients, splits them by the device's
 * authorized list and hands them to setPatientList. setPatientList builds the adapter and moves
 * the primary out of the shared patients list. The counter field switches edit mode: getView reads
 * it to show delete buttons, and a tapped delete button opens a dialog fragment with that row's
 * position. Returning from PatientAddActivity with a new member triggers a fresh load.
 */
package com.gallara.rxlocal.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidationResponseDetail;
import com.gallara.rxlocal.service.contract.patient.PatientDeleteRequest;
import com.gallara.rxlocal.service.contract.patient.PatientListResponse;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.patient.PatientAddActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManagePatientsActivity extends BaseSecureCustomActionMenuActivity {
	/**
	 * Filled from RxLocalApp's object graph in onCreate; both stay null until then, so no request
	 * can be made earlier.
	 */
	@Inject RefillService mRefillService;
	@Inject PatientService mPatientService;
	private PatientListAdapter adapter;

	/**
	 * Both views are bound by ButterKnife.inject in onCreate, after setContentView has created
	 * them.
	 */
	@InjectView(R.id.patientList)
	ListView listView;

	@InjectView(R.id.primePatientLayout)
	LinearLayout primePatLay;

	private final int MENU_ITEM_ADD = 0;
	private final int MENU_ITEM_DELETE = 1;
	/**
	 * Request code for PatientAddActivity; onActivityResult reloads only for this code together
	 * with RESULT_OK.
	 */
	private static final int ACTIVITY_CREATE = 0;

	/**
	 * When a patient list error response contains this code, the user is offered device
	 * authorization instead of the generic error handling.
	 */
	private static final int DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT = 301;

	private TextView tvPatientsPending;

	/**
	 * Edit mode as a number: 1 means the button reads Edit and delete buttons are hidden, 0 means
	 * edit mode is on. editPatients flips it between the two values.
	 */
	Integer counter;

	private List<Patient> patients;
	/**
	 * Holds the patient taken as the primary account; setPrimaryAccount reads only its first
	 * entry.
	 */
	private List<Patient> primaryPatient;
	Patient primePat;

	/**
	 * Initialization of the activity sets up the family members list
	 * and starts loading the patients.
	 */

	public void onCreate(Bundle savedInstanceState) {
		this.TAG = "ManagePatientsActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_patients);
		// Injection must come before loadPatientList, which calls mRefillService.
		RxLocalApp.from(this).inject(this);
		ButterKnife.inject(this);
		showHomeAsUp();
		RxLocalApp.from(this).reloadObjectGraph();
		tvPatientsPending = (TextView) findViewById (R.id.tvPatientsPending);
		// The screen starts outside edit mode, matching the Edit text that onCreateOptionsMenu
		// puts on the right button.
		counter = 1;
		patients = new ArrayList<Patient>();
		primaryPatient = new ArrayList<>();
		// The list must already be bound here, since registerForContextMenu and the adapter set
		// later both use it.
		registerForContextMenu(listView);
		loadPatientList();

		listView = (ListView) findViewById (R.id.patientList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			}
		});
	}
	
	private void loadPatientList () {
		// The token is read from shared preferences on every load, so a reload after adding a
		// member uses the current one.
		SecurityToken token = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();

		showLoading();
		mRefillService.getPatients(token, new Callback<PatientListResponse>() {
			// Read once when the callback is created, so the split below uses the authorized
			// patients saved before the request was sent.
			List<DeviceAuthValidationResponseDetail> authorizedPats = RxLocalPrefs.getSharedPrefs(ManagePatientsActivity.this).getAuthorizedPatientsForDevice();

			@Override
			public void success(PatientListResponse responseObject, Response response) {
				((RxLocalApp)getApplication()).reportNetworkPerformance(response);

				// Loading is hidden first on every success path, including the unauthorized dialog
				// and its early return.
				hideLoading();

				if (responseObject.isError) {
					if(responseObject.errorCodes.contains(DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT)){
						new AlertDialog.Builder(ManagePatientsActivity.this)
						.setIcon(R.drawable.ic_launcher)
						.setTitle("Unauthorized")
						.setMessage(R.string.unauthorized_device)
						.setPositiveButton(R.string.authorize, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								skipNextPinPrompt();
								Intent i = new Intent(ManagePatientsActivity.this, DeviceAuthVerifyIdentityActivity.class);
								// The verification screen takes this screen's place, because
								// finish closes this one once the new activity has been started.
								startActivity(i);
								finish();
							}
						})
						.setNegativeButton(R.string.logout, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								logOut();
							}
						})
						.create()
						.show();

						// The early return keeps handleError from reporting the same error as
						// well.
						return;
					}
					handleError(responseObject);
				} else {
					List<Patient> pats = new ArrayList<Patient>();
					List<Patient> patsPending = new ArrayList<Patient>();

					// Each patient goes to pats if the device is authorized for it, otherwise to
					// patsPending. For example, patients A and B with only A authorized give pats
					// [A] and patsPending [B], so only A is shown.
					for (int i = 0; i < responseObject.patients.size(); i++) {
						Patient currentPatient = responseObject.patients.get(i);
						if (inAuthorizedList(currentPatient.patientId)) {
							pats.add(currentPatient);
						} else {
							patsPending.add(currentPatient);
						}
					}

					// As on the other patient lists: with none authorized, the pending ones are shown.
					if (pats.size() == 0 && patsPending.size() > 0) {
						pats = patsPending;
					}
					setPatientList(pats);
				}			
			}

			// Compares patientID with each pioneerPersonId in turn, ignoring case; an empty
			// authorized list gives false for every patient.
			private boolean inAuthorizedList (String patientID) {
				for (int i = 0; i < authorizedPats.size(); i++) {
					if (authorizedPats.get(i).pioneerPersonId.equalsIgnoreCase(patientID)) {
						return true;
					}
				}

				return false;
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideLoading();
				// Network failures go to the same base class handler as service errors, after
				// loading is hidden.
				handleError(retrofitError);
			}
		});
	}
	
	private void loadListAdapter () {
		// The adapter shares the patients list itself rather than a copy, so removals in
		// setPrimaryAccount and deletePatient show up in its rows.
		adapter = new PatientListAdapter();
		adapter.patients = patients;
		adapter.rowView = R.layout.list_settings_family;

		/*
		 * Shows the list of family members on screen
		 */
		listView.setAdapter(adapter);

		// Must run after setAdapter, because setPrimaryAccount calls notifyDataSetChanged on the
		// adapter.
		setPrimaryAccount();
	}

	private void setPatientList (List<Patient> pts) {
		// An account with no patients leaves the screen as it is.
		if (pts.isEmpty()) {
			return;
		}
		/*
		 * Section of code that redirects primary account information to the correct location
		 */
		primaryPatient.add(pts.get(0));
		// The first patient stays in this list for now and is removed by setPrimaryAccount. With 3
		// patients the family list ends with 2 rows; with 1 patient it ends empty and is hidden
		// below.
		patients = pts;

		loadListAdapter();

		// Checked after setPrimaryAccount has removed the primary, so this counts family members
		// only. With none the list, its title and its divider are hidden, else shown again.
		int visibility = patients.size() < 1 ? View.INVISIBLE : View.VISIBLE;
		listView.setVisibility(visibility);
		TextView title = (TextView) findViewById(R.id.family_title);
		title.setVisibility(visibility);
		View line = findViewById(R.id.line);
		line.setVisibility(visibility);
	}

	public void deletePatient(final int position) {
		// position indexes the family list as it is now, with the primary already removed, so it
		// matches the row the adapter showed.
		Patient p = patients.get(position);
		SecurityToken token = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
		PatientDeleteRequest req = new PatientDeleteRequest(token, p.patientId, p.patientRecordNumber);

		showLoading();
		mPatientService.deletePatient(req, new Callback<ServiceResult>() {
			@Override
			public void success(ServiceResult serviceResult, Response response) {
				((RxLocalApp)getApplication()).reportNetworkPerformance(response);

				hideLoading();

				// Only a successful delete changes the local list: the same position is removed
				// and the adapter refreshes. On an error the rows stay as they were.
				if (serviceResult.isError) {
					handleError(serviceResult);
				} else { 
					/*
					 * Removes the deleted patient from the list shown in the ListView
					 */

					patients.remove(position);
					adapter.notifyDataSetChanged();
				}		
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideLoading();
				handleError(retrofitError);
			}
		});		
	}

	/**
	 * Shows the primary account information and removes it from the family list
	 */

	private void setPrimaryAccount() {
		TextView primeName = (TextView) findViewById(R.id.primaryAccountText);
		TextView primeMeds = (TextView) findViewById(R.id.primaryPerscription);

		// setPatientList filled primaryPatient before calling loadListAdapter, so a first entry is
		// present here.
		primePat = primaryPatient.get(0);
		String primeFull = String.format("%s %s", primePat.firstName, primePat.lastName);

		// quick and dirty count of prescriptions for this patient
		int availableCount = primePat.availableForRefillPrescriptions.size();
		int previousCount = primePat.previouslyRequestedPrescriptions.size();
		int prescriptionCount = availableCount + previousCount;

		primeName.setText(primeFull);
		// Exactly one prescription selects the singular format string. For example, 2 available
		// plus 1 previously requested gives 3 and the plural string; 0 also takes the plural.
		primeMeds.setText(String.format(
				(prescriptionCount == 1 ? getString(R.string.n_prescription) : getString(R.string.n_prescriptions)), 
				prescriptionCount));

		// Removing index 0 leaves only family members in patients, the list the adapter shares.
		patients.remove(0);
		adapter.notifyDataSetChanged();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		super.setActionMenuActionRightText(getText(R.string.edit).toString());
		super.setActionMenuActionRightTextColor(R.color.white_text_selected_states);
		super.setActionMenuActionLeftText(getText(R.string.settings).toString());
		super.setWhiteBackArrowPressedColors();
		super.setActionMenuActionTitleText(getText(R.string.family_members).toString());
		return true;
	}    

	@Override
	public void actionMenuActionLeft() {
		goBack();
	}

	@Override
	public void actionMenuActionRight() {
		editPatients();
	}

	/**
	 * Swaps the text on the edit/done menu button and reveals and hides the red delete buttons
	 * ListItems refer to entries in the family list
	 */
	public void editPatients() {
		// The rows are built again, and getView shows or hides each row's delete button.
		if (counter == 1) {		
			super.setActionMenuActionRightText(getText(R.string.done).toString());
			// 1 becomes 0: edit mode starts and the button now reads Done.
			counter--;
		} else {
			super.setActionMenuActionRightText(getText(R.string.edit).toString());
			// 0 becomes 1: edit mode ends and the button reads Edit again.
			counter++;
		}
		listView.invalidateViews();
	}

	public void addMember(View view) {
		Intent i = new Intent(this, PatientAddActivity.class);
		// The request code lets onActivityResult recognize the result coming back from the add
		// screen.
		startActivityForResult(i, ACTIVITY_CREATE);	
		// Slides the add screen in from the bottom, paired with the no-animation resource for this
		// screen.
		overridePendingTransition(R.anim.anim_slide_in_from_bottom, R.anim.anim_no_animation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A member added: the list is loaded again to show it.
		if (requestCode == ACTIVITY_CREATE && resultCode == RESULT_OK) {
			loadPatientList();
		}
	}

	public void showDeleteDialog(int i) {
		// Create the fragment and show it as a dialog.
		DeletePatientDialogFragment newFragment = DeletePatientDialogFragment.newInstance(i);
		// The tapped row's position goes to the fragment through newInstance; the tag names the
		// dialog in the fragment manager.
		newFragment.show(this.getFragmentManager(), "dialog");

	}

	/**
	 * Shows the family members in the list
	 *
	 */
	private class PatientListAdapter extends BaseAdapter {
		private List<Patient> patients;
		private int rowView;

		public int getCount() {
			return patients.size();
		}

		public Patient getItem(int position) {
			return patients.get(position);
		}

		/**
		 * Every row reports id 0, so rows are told apart by position only.
		 */
		public long getItemId(int position) {
			return 0;
		}		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			// A recycled row is reused as it is, so its texts, delete button visibility and click
			// listener must all be set again on every call.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = (LinearLayout) inflater.inflate(rowView, null);
			} else {
				row = (LinearLayout) convertView;
			}

			Patient patient = patients.get(position);
			String fullname = String.format("%s %s", patient.firstName, patient.lastName);
			int availableCount = patient.availableForRefillPrescriptions.size();
			int previousCount = patient.previouslyRequestedPrescriptions.size();
			int prescriptionCount = availableCount + previousCount;

			TextView label1, label2;
			label1 = (TextView) row.findViewById(R.id.patientText);
			label2 = (TextView) row.findViewById(R.id.patientPerscription);

			label1.setText(fullname);
			label2.setText( 
					String.format(
							(prescriptionCount == 1 ? getString(R.string.n_prescription) : getString(R.string.n_prescriptions)), 
							prescriptionCount));

			// In edit mode each row's delete button is shown and deletes the patient this row
			// shows now, also after scrolling or an earlier delete.
			ImageView deleteImage = (ImageView) row.findViewById(R.id.deleteImage);
			deleteImage.setVisibility(counter == 0 ? View.VISIBLE : View.GONE);
			// The final copy lets the click listener keep this row's position.
			final int j = position;
			// A new listener replaces the one a recycled row kept from the position it showed
			// before.
			deleteImage.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					showDeleteDialog(j);
				}
			});

			return row;
		}
	}
}
