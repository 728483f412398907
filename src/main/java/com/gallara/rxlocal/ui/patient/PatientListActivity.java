/*
 * Shows the account's patients, with the first one set apart in its own layout and the rest in a
 * list, and opens a patient's prescriptions when either is tapped. onCreate injects the services
 * and views, then loadPatientList asks RefillService for the patients using the stored security
 * token. Its callback filters them against the device's authorized patients and hands them to
 * setPatientList, which fills primaryPatient and patients and then builds the adapter. The adapter
 * and the patients field share one list object, so removing the primary entry from it changes what
 * the list shows. A device-not-authorized error offers to authorize the device or log out, and a
 * request failure shows a dialog.
 */
package com.gallara.rxlocal.ui.patient;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidationResponseDetail;
import com.gallara.rxlocal.service.contract.patient.PatientListResponse;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionListActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PatientListActivity extends BaseSecureCustomActionMenuActivity {

    /**
     * Request code for the add-member screen; onActivityResult matches on it to reload the list.
     */
    private static final int ACTIVITY_CREATE = 0;
    /**
     * Error code that, when it appears in a response's errorCodes, shows the authorize-or-logout
     * dialog instead of the general error handling.
     */
    private static final int DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT = 301;

    @Inject RefillService mRefillService;
    @Inject PatientService mPatientService;

    @InjectView(R.id.patientList) ListView listView;
    @InjectView(R.id.primePatientLayout) LinearLayout primePatLay;


    /**
     * Set by setPrimaryAccount from the first entry of primaryPatient.
     */
    Patient primePat;
    private PatientListAdapter adapter;
    /**
     * Starts empty and is then replaced by the loaded list; after setPrimaryAccount it holds only
     * the non-primary patients, in the order the list shows them.
     */
    private List<Patient> patients;
    private List<Patient> primaryPatient;//copy of the primary patients info


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = "PatientListActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list_v2);

        // The services must be injected here, before loadPatientList uses mRefillService.
        RxLocalApp.from(this).inject(this);
        // This injects anything we've annotated with @InjectView
        ButterKnife.inject(this);
        // make the home button an actual control
        showHomeAsUp();

        RxLocalApp.from(this).reloadObjectGraph();

        patients = new ArrayList<Patient>();
        primaryPatient = new ArrayList<Patient>();

        loadPatientList();

        // set linear layout listener
        listView = (ListView) findViewById(R.id.patientList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,int position, long id) {
                Intent i = new Intent(PatientListActivity.this, PrescriptionListActivity.class);
                // Positions line up because the adapter shows this same list after the primary
                // entry was removed; for a three-patient account, position 0 is the second patient
                // returned.
                i.putExtra(PrescriptionListActivity.ARG_PATIENT, (Parcelable) patients.get(position));
                startActivity(i);
            }
        });

        // primary patient asssiging listenr
        primePatLay = (LinearLayout) findViewById(R.id.primePatientLayout);
        primePatLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PatientListActivity.this, PrescriptionListActivity.class);
                // Before a load has filled primaryPatient, or for an account with no patients,
                // get(0) throws and the tap only logs the exception.
                try{i.putExtra(PrescriptionListActivity.ARG_PATIENT, (Parcelable) primaryPatient.get(0));
                    startActivity(i);}
                catch(IndexOutOfBoundsException exception)
                {
                    Crashlytics.log("IndexOutOfBoundsException: " + exception.getMessage());
                }

            }
        });

    }

    // This allows us to override the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuRight();
        super.setActionMenuActionLeftText( getText(R.string.back).toString() );
        super.setActionMenuActionTitleText( getText(R.string.select_a_family_member).toString() );
        super.setWhiteBackArrowPressedColors();
        super.autoSizeActionMenuTitle(11);
        return true;
    }

    @Override
    public void actionMenuActionLeft() {

        // Opens the main menu with a slide from the left; this activity is not finished.
        Intent intent = new Intent(PatientListActivity.this, MainMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void actionMenuActionRight() {
        //do nothing
    }

    private void loadPatientList() {
        // The token is read each time a request is made, so a reload uses the token stored at that
        // moment.
        SecurityToken securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();

        showLoading();

        retrofit.Callback<PatientListResponse> cb = new retrofit.Callback<PatientListResponse>() {

            // Read once, when the callback is created, so every patient in this response is
            // checked against the same list.
            private List<DeviceAuthValidationResponseDetail> authorizedPats =  RxLocalPrefs.getSharedPrefs(PatientListActivity.this).getAuthorizedPatientsForDevice();

            @Override
            public void success(PatientListResponse responseObject, Response response) {

                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);
                // Loading is hidden before any branch, so the indicator clears on both the error
                // path and the success path.
                hideLoading();

                if (responseObject.isError) {
                    if (responseObject.errorCodes.contains(DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT)) {

                        new AlertDialog.Builder(PatientListActivity.this)
                                .setIcon(R.drawable.ic_launcher)
                                .setTitle("Unauthorized")
                                .setMessage(R.string.unauthorized_device)
                                .setPositiveButton(R.string.authorize, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        skipNextPinPrompt();
                                        Intent i = new Intent(PatientListActivity.this, DeviceAuthVerifyIdentityActivity.class);
                                        PatientListActivity.this.startActivity(i);
                                        finish();
                                    }
                                }).setNegativeButton(R.string.logout, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logOut();
                                    }
                                }).create().show();

                    } else {
                        PatientListActivity.this.handleError(responseObject);
                    }
                } else {
                    // Patients whose id is in the authorized list go to pats and the rest to
                    // patsPending, each keeping response order.
                    List<Patient> pats = new ArrayList<Patient>();
                    List<Patient> patsPending = new ArrayList<Patient>();

                    for (int i = 0; i < responseObject.patients.size(); i++) {
                        Patient currentPatient = responseObject.patients.get(i);

                        if (inAuthorizedList(currentPatient.patientId)) {
                            pats.add(currentPatient);
                        } else {
                            patsPending.add(currentPatient);
                        }
                    }
                    // If no patient is authorized, all of them are shown: with three patients and
                    // none authorized, pats becomes the three pending ones, but with one of three
                    // authorized, only that one is shown.
                    if (pats.size() == 0 && patsPending.size() > 0) {
                        pats = patsPending;
                    }
                    setPatientList(pats);
                }

            }

            // Compares the id, ignoring case, with each authorized entry's pioneerPersonId and
            // returns at the first match; an empty authorized list yields false for every patient.
            private boolean inAuthorizedList(String patientID) {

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
                // Every RetrofitError, whatever its cause, ends in the same dialog.
                showNoInternetDialog();
            }
        };
        // The request is asynchronous, so the screen keeps its current state until one of the
        // callback methods runs.
        mRefillService.getPatients(securityToken, cb);
    }

    public void showNoInternetDialog() {
        DialogFragment newFragment = NoInternetDialogFragment.newInstance();
        // Not cancelable, so back presses and taps outside do not dismiss it.
        newFragment.setCancelable(false);
        newFragment.show(getFragmentManager(), "deletedialog");
    }

    private void setPatientList(List<Patient> pts)
    {
        // An account with no patients leaves the screen empty.
        if (pts.isEmpty()) {
            return;
        }
        //seperate primary account
        primaryPatient.add(pts.get(0));
        //procede to place the remaining into the patient list
        patients = (pts);
        // The first patient has just been copied into primaryPatient, and patients now refers to
        // pts itself rather than a copy, so the adapter will share that object.
        loadListAdapter();

    }

    private void loadListAdapter()
    {
        adapter = new PatientListAdapter();
        // The adapter keeps the same list object, so later changes to patients appear once
        // notifyDataSetChanged is called.
        adapter.patients = patients;
        adapter.rowView = R.layout.list_reminder_patient;
        listView.setAdapter(adapter);

        //initiate the single primary account set
        setPrimaryAccount();

    }

    /**
     * Fills the primary layout from primaryPatient.get(0) and removes index 0 from patients; it
     * relies on both lists being non-empty, which setPatientList ensures, and on adapter already
     * being assigned.
     */
    private void setPrimaryAccount(){
        TextView primeName = (TextView) findViewById(R.id.primaryAccountText);
        TextView primeMeds = (TextView) findViewById(R.id.primaryPerscription);
        //set and use now isolated here
        primePat = primaryPatient.get(0);
        //grab the parameters to display here
        String primeFull = String.format("%s %s", primePat.firstName, primePat.lastName);

        int availableCount = primePat.availableForRefillPrescriptions.size();
        int previousCount = primePat.previouslyRequestedPrescriptions.size();
        // Both lists are counted: two available and one previously requested give 3 and the plural
        // string, while exactly 1 picks the singular string.
        int prescriptionCount = availableCount + previousCount;

        //set into their views
        primeName.setText(primeFull);
        primeMeds.setText(String.format(prescriptionCount == 1 ? getString(R.string.n_prescription) : getString(R.string.n_prescriptions), prescriptionCount));

        // the primary patient is shown separately, so drop it from the family list
        patients.remove(0);
        // Redraws the list now that its shared list has lost the primary entry; for patients A, B
        // and C the list then shows B and C.
        adapter.notifyDataSetChanged();

    }

    public void addMember(@SuppressWarnings("UnusedParameters") View view) {
        Intent i = new Intent(this, PatientAddActivity.class);
        // ACTIVITY_CREATE lets onActivityResult reload the list when the add screen reports
        // success.
        startActivityForResult(i, ACTIVITY_CREATE);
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


    public void backMethod()
    {
        goBack();
    }


/*
  PatientListAdapter class for customized list layout
*/

    private class PatientListAdapter extends BaseAdapter
    {

        /**
         * Same object as the activity's patients field once loadListAdapter runs.
         */
        private List<Patient> patients;
        /**
         * Layout resource inflated for each row that is not recycled.
         */
        private int rowView;

        @Override
        public int getCount() {

            return patients.size();
        }

        @Override
        public Patient getItem(int position)
        {
            return patients.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handling relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LinearLayout row;
            // A recycled row is reused as it is and both of its texts are overwritten below, so it
            // never keeps another patient's name or count.
            if (convertView == null)
            {
                // inflate the layout
                LayoutInflater inflater = getLayoutInflater();
                row = (LinearLayout) inflater.inflate(rowView, null);

            }
            else {
                // re use recycled view
                row = (LinearLayout) convertView;
            }
            Patient patient = patients.get(position);
            String fullname = String.format("%s %s", patient.firstName, patient.lastName);

            int availableCount = patient.availableForRefillPrescriptions.size();
            int previousCount = patient.previouslyRequestedPrescriptions.size();
            // Same counting as the primary layout: a patient with no prescriptions shows 0 with
            // the plural string.
            int prescriptionCount = availableCount + previousCount;

            // populate title
            TextView label1 = (TextView) row.findViewById(R.id.patientText);
            TextView label2 = (TextView) row.findViewById(R.id.patientPerscription);
            label1.setText(fullname);
            label2.setText(String.format(prescriptionCount == 1 ? getString(R.string.n_prescription) : getString(R.string.n_prescriptions), prescriptionCount));

            return row;
        }

    }



}
