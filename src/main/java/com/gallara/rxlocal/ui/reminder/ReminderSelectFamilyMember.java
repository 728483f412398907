/*
 * Lets the user pick whose medications a new reminder is for. On create it wires click handlers
 * and asks the refill service for the patient list; the callback keeps device-authorized patients,
 * shows the first as a primary-account header and lists the rest as rows. Tapping the header or a
 * row opens ReminderMedicationListActivity with a patientPosition index, 0 for the header and row
 * position plus one otherwise, and newReminder set. Adding a member through PatientAddActivity
 * reloads the list on success, and an unauthorized-device error offers authorization or logout.
 */
package com.gallara.rxlocal.ui.reminder;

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
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidationResponseDetail;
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

public class ReminderSelectFamilyMember extends BaseSecureCustomActionMenuActivity {
    @InjectView(R.id.patientList) ListView listView;
    @InjectView(R.id.primePatientLayout) LinearLayout primePatLay;

    @Inject PatientService mPatientService;
    @Inject RefillService mRefillService;

    /**
     * Holds the patients shown as rows; it starts empty and is replaced on each load after the
     * primary patient has been removed from it.
     */
    private List<Patient> patients;
    private PatientListAdapter adapter;
    /**
     * Last index sent to the medication list from a row tap; header taps send 0 without touching
     * this field.
     */
    int patientPosition;
    Patient primePat;

    private static final int ACTIVITY_CREATE=0;

    /**
     * Error code in PatientListResponse.errorCodes meaning this device is not authorized for the
     * account.
     */
    private static final int DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT = 301;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = "ReminderSelectFamilyMember";
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_reminder_family );

        // Injection has to run here, before loadPatientList at the end of onCreate, because
        // mRefillService stays null until this call.
        RxLocalApp.from(this).inject(this);
        ButterKnife.inject(this);
        RxLocalApp.from(this).reloadObjectGraph();

        listView = (ListView)findViewById(R.id.patientList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                patientPosition = position + 1; //the list starts at 1 because the primary account starts at 0

                Intent i = new Intent(ReminderSelectFamilyMember.this, ReminderMedicationListActivity.class);
                i.putExtra("patientPosition", patientPosition);
                i.putExtra("comingFromEditReminder", false);
                i.putExtra("comingFromMoreInfo", false);
                i.putExtra("newReminder", true);
                startActivity(i);
            }
        });

        primePatLay = (LinearLayout)findViewById(R.id.primePatientLayout);
        primePatLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ReminderSelectFamilyMember.this, ReminderMedicationListActivity.class);
                i.putExtra("patientPosition", 0);
                i.putExtra("comingFromEditReminder", false);
                i.putExtra("comingFromMoreInfo", false);
                i.putExtra("newReminder", true);
                startActivity(i);
            }
        });

        patients = new ArrayList<>();
        loadPatientList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuLeftIcon();
        super.removeActionMenuRight();
        super.setActionMenuActionLeftText(getText(R.string.cancel).toString());
        super.setActionMenuActionLeftTextColor(R.color.white_text_selected_states);
        super.setActionMenuActionTitleText(getText(R.string.select_a_family_member).toString());
        super.autoSizeActionMenuTitle(12);
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        // Leaves through goBack and then overrides the transition so the screen slides out
        // downward.
        goBack();
        overridePendingTransition(R.anim.anim_slide_out_to_bottom_slow, R.anim.anim_slide_in_from_top);
    }

    @Override
    public void actionMenuActionRight() { }

    private void loadPatientList() {

        // The token is read on every load and sent with the request, so a reload after adding a
        // member uses the current one.
        SecurityToken securityToken = RxLocalPrefs.getSharedPrefs( this ).getSecurityToken();

        // Both success and failure call hideLoading, so the indicator is removed once the request
        // returns either way.
        showLoading();

        Callback<PatientListResponse> cb = new Callback<PatientListResponse>() {

            // Read once when the callback object is created, not when the response arrives.
            private List<DeviceAuthValidationResponseDetail> authorizedPats = RxLocalPrefs.getSharedPrefs( ReminderSelectFamilyMember.this ).getAuthorizedPatientsForDevice();

            @Override
            public void success(PatientListResponse responseObject, Response response) {
                ( (RxLocalApp)getApplication() ).reportNetworkPerformance( response );
                hideLoading();
                if( responseObject.isError ) {
                    // Only the not-authorized code gets the dialog; any other error goes to
                    // handleError.
                    if( responseObject.errorCodes.contains( DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT ) ) {
                        new AlertDialog.Builder( ReminderSelectFamilyMember.this ).setIcon( R.drawable.ic_launcher ).setTitle( "Unauthorized" ).setMessage( R.string.unauthorized_device )
                                .setPositiveButton( R.string.authorize, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick( DialogInterface arg0, int arg1 ) {
                                        //this will make the app NOT change to the login screen.  It will go to the authorize screen.
                                        skipNextPinPrompt();

                                        Intent i = new Intent( ReminderSelectFamilyMember.this, DeviceAuthVerifyIdentityActivity.class );
                                        startActivity( i );
                                        // Finishing removes this screen, so going back from
                                        // authorization does not return to it.
                                        finish();


                                    }
                                } ).setNegativeButton( R.string.logout, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick( DialogInterface arg0, int arg1 ) {
                                logOut();
                            }
                        } ).create().show();
                    } else {
                        handleError( responseObject );
                    }
                }
                else {
                    List<Patient> pats = new ArrayList<>();
                    List<Patient> patsPending = new ArrayList<>();
                    // Each patient goes to pats if its id is in the device's authorized list,
                    // otherwise to patsPending, both keeping response order.
                    for( int i = 0; i < responseObject.patients.size(); i++ ) {
                        Patient currentPatient = responseObject.patients.get( i );
                        if( inAuthorizedList( currentPatient.patientId ) )
                            pats.add( currentPatient );
                        else {
                            patsPending.add( currentPatient );
                        }
                    }


                    // With 3 patients and none authorized, all 3 pending ones are shown; with 1 of
                    // 3 authorized, only that one is shown and the 2 pending are dropped; with no
                    // patients both lists are empty and an empty list is set.
                    if( pats.size() == 0 && patsPending.size() > 0 ) {
                        pats = patsPending;
                    }

                    setPatientList( pats );
                }
            }

            private boolean inAuthorizedList( String patientID ) {
                boolean authorized = false;
                for( int i = 0; i < authorizedPats.size(); i++ ) {
                    // Ids are compared ignoring case and the loop stops at the first match; an
                    // empty authorized list means no patient matches.
                    if( authorizedPats.get( i ).pioneerPersonId.equalsIgnoreCase( patientID ) ) {
                        authorized = true;
                        break;
                    }
                }
                return authorized;
            }

            @Override
            public void failure( RetrofitError retrofitError ) {
                hideLoading();
                handleError( retrofitError );
            }
        };

        // The request is asynchronous; the rows stay as they were until the callback runs.
        mRefillService.getPatients( securityToken, cb );

    }

    private void setPatientList( List<Patient> pts ) {
        patients = pts;  //we already removed patients not in the authorized list so lets set it.

        loadListAdapter();
    }

    private void loadListAdapter() {

        // A fresh adapter is built on every load, so a reload after adding a member replaces all
        // previous rows.
        adapter = new PatientListAdapter();
        // This runs first and removes the first patient from patients, the same list the adapter
        // is then given, so the header patient is not also shown as a row.
        setPrimaryAccount();
        adapter.patients = patients;
        adapter.rowView = R.layout.list_reminder_patient;
        listView.setAdapter( adapter );

    }

    /**
     * The first patient is treated as the primary account and taken out of the list; with no
     * patient the header stays empty.
     */
    private void setPrimaryAccount(){

        if (patients.isEmpty()) {
            return;
        }

        // Header views are looked up in the activity layout each time rather than bound as fields.
        TextView primeName = (TextView)findViewById(R.id.primaryAccountText);
        TextView primeMeds = (TextView)findViewById(R.id.primaryPerscription);

        primePat = patients.get(0);

        String primeFull = String.format("%s %s", primePat.firstName, primePat.lastName);

        int availableCount = primePat.availableForRefillPrescriptions.size();
        int previousCount = primePat.previouslyRequestedPrescriptions.size();
        // The count adds refillable and previously requested prescriptions: 1 + 0 = 1 picks the
        // singular string, 2 + 1 = 3 the plural, and 0 also takes the plural.
        int prescriptionCount = availableCount + previousCount;

        primeName.setText(primeFull);
        primeMeds.setText(String.format(prescriptionCount == 1 ?
                getString(R.string.n_prescription):
                getString(R.string.n_prescriptions),
                prescriptionCount));

        // Removing here changes the list setPatientList stored, so row position p holds the
        // patient that was at index p + 1 of the list passed in, matching the position + 1 sent on
        // row taps.
        patients.remove(0);
    }

    public void addMember(View view){
        Intent i = new Intent(this, PatientAddActivity.class);
        // ACTIVITY_CREATE tags the request so onActivityResult knows the result came from adding a
        // member.
        startActivityForResult(i, ACTIVITY_CREATE);
        // Slides the add screen up from the bottom while this screen stays still.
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

    /**
     * Rows for the non-primary patients; patients and rowView must be set before the adapter goes
     * to the ListView, since getCount and getView read them.
     */
    private class PatientListAdapter extends BaseAdapter {

        private List<Patient> patients;
        private int rowView;

        @Override
        public int getCount() { return patients.size(); }

        @Override
        public Patient getItem( int position ) { return patients.get( position ); }

        /**
         * Every row reports id 0; the click handler works from position, not id.
         */
        @Override
        public long getItemId( int position ) { return 0; }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            LinearLayout row;
            // A recycled row is reused as is, and both labels are rewritten below, so no text from
            // an earlier patient remains.
            if ( convertView == null ) {
                LayoutInflater inflater = getLayoutInflater();
                // Inflating with a null parent drops the layout params declared on the row's root
                // element.
                row = (LinearLayout) inflater.inflate( rowView, null );
            } else {
                row = (LinearLayout) convertView;
            }

            Patient patient = patients.get( position );

            String fullname = String.format( "%s %s", patient.firstName, patient.lastName );

            int availableCount = patient.availableForRefillPrescriptions.size();
            int previousCount = patient.previouslyRequestedPrescriptions.size();
            int prescriptionCount = availableCount + previousCount;

            TextView label1 = (TextView) row.findViewById( R.id.patientText );
            TextView label2 = (TextView) row.findViewById( R.id.patientPerscription );

            label1.setText( fullname );
            label2.setText( String.format( prescriptionCount == 1 ?
                            getString( R.string.n_prescription ) :
                            getString( R.string.n_prescriptions ),
                    prescriptionCount ) );
            return row;
        }
    }
}
