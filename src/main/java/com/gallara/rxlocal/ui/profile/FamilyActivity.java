/*
 * Lists the account's family members (patients) and opens ProfileActivity for the one picked.
 * onCreate calls loadPatientList, which asks RefillService for patients. On success the patients
 * are filtered against the device-authorized IDs and shown through PatientListAdapter, and a tap
 * fetches that patient's full JSON through VolleyRequestMaker. On network failure the list is
 * built instead from encrypted cache files named "Patient:" plus each ID stored in prefs, which
 * readFile decrypts for PatientListAdapterNoInternet. The file field picks which cache file
 * readFile reads, so it must be set just before each call; isInternetOn picks the click behavior
 * and must be set before setListOnClickListener runs.
 */
package com.gallara.rxlocal.ui.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.VolleyRequestListener;
import com.gallara.rxlocal.service.VolleyRequestMaker;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidationResponseDetail;
import com.gallara.rxlocal.service.contract.patient.PatientListResponse;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.patient.PatientAddActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.CryptoSaltGenerator;
import com.gallara.util.SimpleCrypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FamilyActivity extends BaseSecureCustomActionMenuActivity
{

    /**
     * Only one of the two adapters is bound at a time: the first on success, the second after a
     * network failure.
     */
    PatientListAdapter adapter;
    PatientListAdapterNoInternet adapterNoInternet;
    /**
     * Filled by RxLocalApp's injection in onCreate through FamilyActivity$$InjectAdapter.
     */
    @Inject
    RefillService mRefillService;
    @Inject
    PatientService mPatientService;

    ListView listView;
    /**
     * Rows shown in online mode; a list position indexes this list directly, both when drawing a
     * row and when it is clicked.
     */
    private List<Patient> patients;
    /**
     * The cache file that readFile reads next; it is reassigned by the offline click handler, by
     * fileExists and by each offline getView call.
     */
    File file;
    BufferedReader input;
    String line;
    String result;
    StringBuffer buffer;
    RxLocalPrefs prefs;
    SecurityToken securityToken;
    /**
     * Set when a row is clicked and matched by PatientID in getPatientJSON.
     */
    Patient passingPatient;
    /**
     * Raw patient objects from each Volley response; setList only appends, so each online click
     * adds that response's patients again.
     */
    private List<JSONObject> patientsJSON;
    /**
     * Keeps the last match found by getPatientJSON between calls.
     */
    String testPatientString;
    /**
     * Stays null until a loadPatientList callback assigns it.
     */
    Boolean isInternetOn;
    FileOutputStream fOut;
    /**
     * readFile encrypts this seed with ENCRYPTION_KEY and the device salt, then uses the result as
     * the key for decrypting cache file contents.
     */
    private static final String ENCRYPTION_SEED = "YOUR_ENCRYPTION_SEED";
    private static final String ENCRYPTION_KEY = "encryptionKey";
    String encryptedKey;
    /**
     * Intent extra key under which the offline click handler passes the cached patient ID to
     * ProfileActivity.
     */
    public static final String PATIENT_ID = "isInternetOn";



    /**
     * Error code looked for in PatientListResponse.errorCodes; when present it brings up the
     * authorize-or-log-out dialog instead of the generic error handling.
     */
    private static final int DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT = 301;
    /**
     * Request code for PatientAddActivity, checked in onActivityResult to decide whether to
     * reload.
     */
    private static final int ACTIVITY_CREATE=0;

    /**
     * Supplies the salt used both for deriving the key and for decrypting in readFile.
     */
    protected CryptoSaltGenerator mSaltGenerator;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TAG = "FamilyActivity";

        // Must come before loadPatientList, which calls the injected mRefillService.
        RxLocalApp.from(this).inject(this);

        ButterKnife.inject(this);

        setContentView(R.layout.activity_profile_family);

        securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
        patientsJSON = new ArrayList<>();
        patients = new ArrayList<>();
        prefs = RxLocalPrefs.getSharedPrefs(this);
        mSaltGenerator = new CryptoSaltGenerator(this);

        loadPatientList();
        // listView is assigned after the request has been started, and the callbacks that fill the
        // list use listView, so they must not run before this line.
        listView= (ListView) findViewById(R.id.patientList);

    }
    /**
     * Must run after a loadPatientList callback has set isInternetOn, because unboxing the Boolean
     * needs a value; both callback paths call it right after setting it.
     */
    public void setListOnClickListener(){
        if (isInternetOn) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Intent i = new Intent(FamilyActivity.this, ProfileActivity.class);
                    // Position indexes patients directly, matching PatientListAdapter.getView, so
                    // the patient shown in the row is the one sent on.
                    passingPatient = patients.get(position);

                    try {
                        // The profile opens only when the Volley patient request returns: setList
                        // stores the patients, getPatientJSON picks the clicked one by ID, and the
                        // intent is started.
                        VolleyRequestMaker.getInstance(FamilyActivity.this).PatientRequest(new VolleyRequestListener<String>() {
                            @Override
                            public void getResult(JSONObject result) {
                                Log.d("VOLLEYRESULT", "patients received");
                                setList(result);
                                i.putExtra(ProfileActivity.JSON_PATIENT, getPatientJSON());
                                i.putExtra(ProfileActivity.CHANGED_MEMBER, true);
                                startActivity(i);
                            }

                            @Override
                            public void getError(String erro) {
                            }
                        }, securityToken);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Intent i = new Intent(FamilyActivity.this, ProfileActivity.class);
                    try {
                        // Offline rows come from the same prefs ID array as
                        // PatientListAdapterNoInternet, so position selects the matching ID.
                        JSONArray patientJSON = new JSONArray(prefs.getOtherPatientIDs());
                        // Sets the shared file field so that readFile, called two lines below,
                        // decrypts this patient's cache file.
                        file = new File(getCacheDir(), "Patient:" + patientJSON.getString(position));

                        i.putExtra(ProfileActivity.CHANGED_MEMBER, true);
                        // readFile returns an empty JSONObject on any read, decrypt or parse
                        // failure, in which case the profile receives "{}".
                        i.putExtra(ProfileActivity.JSON_PATIENT, readFile().toString());
                        i.putExtra(FamilyActivity.PATIENT_ID, patientJSON.getString(position));
                        startActivity(i);
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Appends each element of the "Patients" array; a response with three patients adds three
     * objects. A missing key or a null result is logged and leaves the list as it was.
     */
    public void setList(JSONObject result){
        try {
            JSONArray jsonArray = result.getJSONArray("Patients");
            for(int i=0;i<jsonArray.length();i++){
                patientsJSON.add(jsonArray.getJSONObject(i));
            }

        } catch (JSONException | NullPointerException e) {
            Crashlytics.logException(e);
        }
        Log.d("PATIENT", "patients: "+patientsJSON.size());

    }
    /**
     * Scans every stored object, so when duplicates have built up the last match wins; with no
     * match it returns the value from an earlier call, or null.
     */
    public String getPatientJSON(){
        for(int i=0;i<patientsJSON.size();i++)
        {
            try
            {
                JSONObject testPatient = patientsJSON.get(i);
                // Exact, case-sensitive string comparison, unlike the case-insensitive check in
                // inAuthorizedList.
                if (testPatient.getString("PatientID").equals(passingPatient.patientId)) {
                    testPatientString = testPatient.toString();
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }
        }
        return testPatientString;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        super.setActionMenuActionTitleText("Select a Family Member");
        super.autoSizeActionMenuTitle(11);
        return true;
    }

    @Override
    public void actionMenuActionLeft()
    {
        goBack();
    }

    /**
     * Left empty because the right-hand menu action is removed in onCreateOptionsMenu.
     */
    @Override
    public void actionMenuActionRight()
    {

    }
    /**
     * Called from onCreate and again from onActivityResult after a member is added; each call
     * reads a fresh security token and issues a new request.
     */
    private void loadPatientList()
    {
        SecurityToken securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();

        // Both callback paths call hideLoading before doing anything else.
        showLoading();
        Callback<PatientListResponse> cb = new Callback<PatientListResponse>()
        {
            // The authorized-patient list is read once, when the callback object is created, and
            // reused for every inAuthorizedList check.
            private List<DeviceAuthValidationResponseDetail> authorizedPats =
                    RxLocalPrefs.getSharedPrefs(FamilyActivity.this).getAuthorizedPatientsForDevice();

            @Override
            public void success(PatientListResponse responseObject, Response response)
            {
                ((RxLocalApp)getApplication())
                        .reportNetworkPerformance(response);

                // Set even when the response carries an error, since the server was reached.
                isInternetOn = true;

                hideLoading();

                if (responseObject.isError)
                {
                    if (responseObject.errorCodes.contains(DEVICE_NOT_AUTHORIZED_FOR_ACCOUNT))
                    {
                        new AlertDialog.Builder(FamilyActivity.this)
                                .setIcon(R.drawable.ic_launcher)
                                .setTitle("Unauthorized")
                                .setMessage(R.string.unauthorized_device)
                                .setPositiveButton(R.string.authorize, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        skipNextPinPrompt();

                                        Intent i = new Intent(FamilyActivity.this, DeviceAuthVerifyIdentityActivity.class);
                                        startActivity(i);

                                        // Finishing removes this screen, so going back from the
                                        // verification screen does not return here.
                                        finish();
                                    }
                                })
                                .setNegativeButton(R.string.logout, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        logOut();
                                    }
                                })
                                .create()
                                .show();
                    }
                    else
                    {
                        // Other errors go to the base class; the patient list and click listener
                        // are left unset in this case.
                        handleError(responseObject);
                    }
                }
                else
                {
                    List<Patient> pats = new ArrayList<>();
                    List<Patient> patsPending = new ArrayList<>();

                    // Splits the patients into those whose ID is authorized for this device and
                    // those still pending.
                    for(int i = 0; i < responseObject.patients.size(); i++)
                    {
                        Patient currentPatient = responseObject.patients.get(i);

                        if(inAuthorizedList(currentPatient.patientId))
                        {
                            pats.add(currentPatient);
                        }
                        else
                        {
                            patsPending.add(currentPatient);
                        }
                    }

                    // Falls back to pending patients only when none are authorized: three pending
                    // and none authorized shows all three, while two authorized and one pending
                    // shows just the two.
                    if(pats.size() == 0 && patsPending.size() > 0)
                    {
                        pats = patsPending;
                    }

                    // The adapter must be set before the listener, because the online listener
                    // reads the patients list that setPatientList fills.
                    setPatientList(pats);
                    setListOnClickListener();
                }
            }

            // Linear, case-insensitive search of the device's authorized pioneerPersonId values.
            private boolean inAuthorizedList(String patientID)
            {
                for(int i = 0; i < authorizedPats.size(); i++)
                {
                    if(authorizedPats.get(i).pioneerPersonId.equalsIgnoreCase(patientID))
                    {
                        return true;
                    }
                }

                return false;
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                hideLoading();
                // Set to false before the offline list and listener are built, so
                // setListOnClickListener picks the cache-reading click handler.
                isInternetOn = false;

                setPatienListNoInternet();
                setListOnClickListener();
            }
        };

        mRefillService.getPatients(securityToken, cb);
    }

    /**
     * Load the patient list into the GUI elements
     */
    private void setPatientList(List<Patient> pts)
    {
        // Copies pts into a new list; loadListAdapter then drops its first entry, and the
        // visibility below is worked out on what remains. One returned patient leaves zero rows,
        // so the list, title and line are hidden and the add-member prompt is shown.
        patients = new ArrayList<>(pts);
        loadListAdapter();
        int visibility = patients.size() < 1 ? View.INVISIBLE : View.VISIBLE;
        listView.setVisibility(visibility);
        TextView title = (TextView) FamilyActivity.this.findViewById(R.id.title);
        title.setVisibility(visibility);
        View line = FamilyActivity.this.findViewById(R.id.line);
        line.setVisibility(visibility);
        TextView text = (TextView) FamilyActivity.this.findViewById(R.id.textInformation);
        // An empty string clears the prompt whenever at least one row is shown.
        text.setText(patients.size() < 1 ? "Click 'Add a New Member' to add a patient to the list." : "");
    }

    /**
     * The adapter shares the activity's patients list, so removing index 0 drops the first patient
     * from both the rows and the click positions; the isEmpty check avoids removing from an empty
     * list.
     */
    private void loadListAdapter()
    {
        adapter = new PatientListAdapter();
        adapter.patients = patients;

        if (!patients.isEmpty()) {
            patients.remove(0);
        }

        adapter.rowView = R.layout.list_reminder_patient;

        listView.setAdapter(adapter);
    }
    /**
     * Binds the offline adapter only when every ID stored in prefs has a cache file; if any is
     * missing, the list keeps whatever adapter it had. Stored text that is not a JSON array is
     * caught and logged.
     */
    public void setPatienListNoInternet (){
        try {
            JSONArray patientsIds = new JSONArray(prefs.getOtherPatientIDs());
            Log.d ("filesYO", patientsIds.toString());

            if (fileExists(patientsIds)){
                loadListAdapterNoInternet(patientsIds);
                // With no stored IDs, the list, title and line are hidden and the add-member
                // prompt is shown, as in online mode.
                if (patientsIds.length()<1)
                {
                    listView.setVisibility(View.INVISIBLE);
                    TextView title = (TextView) FamilyActivity.this.findViewById(R.id.title);
                    title.setVisibility(View.INVISIBLE);
                    View line = FamilyActivity.this.findViewById(R.id.line);
                    line.setVisibility(View.INVISIBLE);
                    TextView text = (TextView) FamilyActivity.this.findViewById(R.id.textInformation);
                    text.setText("Click 'Add a New Member' to add a patient to the list.");
                }
            } else {
                Log.d ("filesYO", "it doesn't exist");
            }
        } catch (Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    //Loads a list adapter for the no-internet Patient List
    private void loadListAdapterNoInternet(JSONArray jsonArray)
    {
        adapterNoInternet = new PatientListAdapterNoInternet();
        adapterNoInternet.patientIDs =  jsonArray;

        adapterNoInternet.rowView = R.layout.list_reminder_patient;

        listView.setAdapter(adapterNoInternet);
    }

    //Checks if a file exists for all of the patient IDs in the patient cache
    public Boolean fileExists(JSONArray patientIds){

        // Stays true only if each ID's cache file exists; the first missing file stops the loop.
        // As a side effect, file is left pointing at the last file checked.
        boolean isALlThere = true;
        try {
            for (int i=0; i<patientIds.length(); i++) {
                file = new File(getCacheDir(), "Patient:" +patientIds.getString(i));
                Log.d ("filesYO", patientIds.getString(i));
                if (file!=null) {
                    if (!file.exists()) {
                        isALlThere = false;
                        break;
                    }
                } else {
                    isALlThere=false;
                    break;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            isALlThere = false;
        }
        // With an empty ID array the loop never runs, so the result depends on the file field left
        // by earlier code; a null field gives true.
        if (isALlThere) {
            return file == null || file.exists();
        } else {
            return false;
        }
    }
    /**
     * Reads the file field line by line, joining the lines without line breaks, decrypts the text
     * with a key derived from ENCRYPTION_SEED, ENCRYPTION_KEY and the salt, and parses the
     * plaintext as JSON. Any IO, parse or null failure returns an empty JSONObject.
     */
    public JSONObject readFile() {
        try {
            input = new BufferedReader(new FileReader(file));
            buffer = new StringBuffer();
            while ((line = input.readLine()) != null) {
                buffer.append(line);
            }

            try {
                // The key is derived again on every call, from the same seed, key name and salt
                // used for decryption.
                encryptedKey=SimpleCrypto.encrypt(ENCRYPTION_SEED, ENCRYPTION_KEY, mSaltGenerator.getSalt());
                result=SimpleCrypto.decrypt(encryptedKey, buffer.toString(), mSaltGenerator.getSalt());
            } catch (Exception e) {
                Crashlytics.logException(e);
                // A null result makes the JSONObject constructor below fail, which ends in the
                // outer catch and its empty object.
                result=null;
            }
            return new JSONObject(result);
        } catch (IOException | JSONException | NullPointerException e) {
            Crashlytics.logException(e);
            Log.d("encrypto", e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it opens PatientAddActivity for a result
     * under ACTIVITY_CREATE, sliding it in from the bottom.
     */
    public void addMember(View view) {
        Intent i = new Intent(FamilyActivity.this, PatientAddActivity.class);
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

    /**
     * Offline adapter with one row per cached patient ID; each getView call decrypts and parses
     * that patient's cache file again.
     */
    private class PatientListAdapterNoInternet extends BaseAdapter
    {
        private int rowView;
        private JSONArray patientIDs;

        @Override
        public int getCount()
        {
            return patientIDs.length();
        }

        @Override
        public String getItem(int position) {
            String patient = "null";
            try {
                patient = patientIDs.getString(position - 1);
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }
            return patient;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LinearLayout row;

            // Inflate the row if it hasn't been created yet
            if (convertView == null)
            {
                LayoutInflater inflater = getLayoutInflater();
                // The cast requires list_reminder_patient to have a LinearLayout as its root.
                row = (LinearLayout) inflater.inflate(rowView, null);
            }
            else
            {
                row = (LinearLayout) convertView;
            }

            JSONObject jsonObject;
            String fullname;
            int availableCount;
            int previousCount;
            int prescriptionCount;
            try {
                // Sets the shared file field right before readFile, which reads whatever file is
                // set.
                file = new File(getCacheDir(), "Patient:" + patientIDs.getString(position));
                jsonObject = readFile();
            // Expects a "Patient" object with FirstName and LastName. The empty object from a
            // failed read throws a JSONException, which is caught, and the row is returned without
            // new text.
            fullname = String.format("%s %s", jsonObject.getJSONObject("Patient").getString("FirstName"), jsonObject.getJSONObject("Patient").getString("LastName") );

            availableCount = jsonObject.getJSONObject("Patient").getJSONArray("AvailableForRefillPrescriptions").length();
            previousCount = jsonObject.getJSONObject("Patient").getJSONArray("PreviouslyRequestedPrescriptions").length();
            // For example, 2 prescriptions available for refill and 1 previously requested give 3,
            // which uses the plural string.
            prescriptionCount = availableCount + previousCount;
                TextView label1 = (TextView) row.findViewById(R.id.patientText);
                TextView label2 = (TextView) row.findViewById(R.id.patientPerscription);
                label1.setText(fullname);
                // The singular string is used only when the count is exactly 1; 0 and 2 or more
                // use the plural one, and either string is formatted with the count.
                label2.setText(String.format(prescriptionCount == 1 ? getString(R.string.n_prescription) : getString(R.string.n_prescriptions),
                        prescriptionCount));
            } catch (JSONException | NullPointerException e) {
                Crashlytics.logException(e);
            }

            return row;
        }
    }

    /**
     * Online adapter; its patients field is the activity's own list, so changes made through
     * either reference show up in both.
     */
    private class PatientListAdapter extends BaseAdapter
    {
        private int rowView;
        private List<Patient> patients;

        @Override
        public int getCount()
        {
            // Counts the patients left after loadListAdapter removed the first one.
            return patients.size();
        }

        @Override
        public Patient getItem(int position) {
            Patient patient = patients.get(position - 1);
        
            return patient;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LinearLayout row;

            // Inflate the row if it hasn't been created yet
            if (convertView == null)
            {
                LayoutInflater inflater = getLayoutInflater();
                row = (LinearLayout) inflater.inflate(rowView, null);
            }
            else
            {
                row = (LinearLayout) convertView;
            }

            Patient patient;
            String fullname;
            int availableCount;
            int previousCount;
            int prescriptionCount;

            patient = patients.get(position);
            fullname = String.format("%s %s", patient.firstName, patient.lastName);

            // A patient with 1 prescription available for refill and 0 previously requested totals
            // 1, which selects the singular string.
            availableCount = patient.availableForRefillPrescriptions.size();
            previousCount = patient.previouslyRequestedPrescriptions.size();
            prescriptionCount = availableCount + previousCount;

            TextView label1 = (TextView) row.findViewById(R.id.patientText);
            TextView label2 = (TextView) row.findViewById(R.id.patientPerscription);
            label1.setText(fullname);
            label2.setText(String.format(prescriptionCount == 1 ? getString(R.string.n_prescription) : getString(R.string.n_prescriptions),
                    prescriptionCount));

            return row;
        }
    }
}
