/*
 * Shows a patient's profile screen, either for the signed-in person or for a family member passed
 * in the intent. onCreate loads the patient list from the server, picks the current patient and
 * sets the title. It then decides through cacheCheck whether to fetch the pocket profile again or
 * to read the cached copy. Fetched profiles are wrapped with the patient object, encrypted and
 * written to a cache file named after the patient ID. Every read of that file decrypts and parses
 * it into the prescription, allergy, insurance and prescriber data that the click handlers pass on
 * to detail screens. Many fields, such as file, currentPatientJSON and isInternetOn, are shared
 * between these steps, so the order of calls matters.
 */
package com.gallara.rxlocal.ui.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.VolleyRequestListener;
import com.gallara.rxlocal.service.VolleyRequestMaker;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.CryptoSaltGenerator;
import com.gallara.util.SimpleCrypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseSecureCustomActionMenuActivity {

    @Inject
    RefillService mRefillService;
    @Inject
    PatientService mPatientService;
    TextView familyMemButton;
    /**
     * Intent extra key for the patient JSON string when CHANGED_MEMBER is true.
     */
    public static String JSON_PATIENT = "JSONpatient";
    public static String CHANGED_MEMBER = "changed family member";
    JSONObject
            passedPatientJSON,
            currentPatientJSON;
    String passedPatientJSONstring;
    /**
     * Set from the intent in onCreate. True means a family member was chosen, so setPatientData
     * keeps the passed patient instead of looking up the primary one.
     */
    Boolean changedMember;
    RxLocalPrefs prefs;


    FileOutputStream fOut;
    /**
     * Set by fileExists. writeCacheFile and readFile use it without resolving it again, so
     * fileExists has to run first.
     */
    File file;
    StringBuffer buffer;
    /**
     * Set only by the patient request callbacks. It is read by cacheCheck, which those same
     * callbacks call afterwards.
     */
    boolean isInternetOn;
    Date lastModifiedDate, currentTime;
    Long diff, maxDuration;
    SecurityToken securityToken;
    private List<JSONObject> patientsJSON;
    /*****************variables for all cached profile data***********************/
    JSONObject
            cachedProfile, cachedInsurance,
            jsonObject, cachedMedications,
            currentPocketProfileJSON;

    /**
     * The cached arrays start out empty in initializeItems, so the click handlers can serialize
     * them even before any cache has been read.
     */
    JSONArray  cachedPrescriptions, cachedAllergens, cachedHealthCare;

    String encryptedKey, result;
    String encryptedValue;
    String data;

    protected CryptoSaltGenerator mSaltGenerator;

    BufferedReader input;
    String line;

    protected SharedPreferences prefMgr;

    /**
     * Both constants feed SimpleCrypto.encrypt to derive the file key. writeCacheFile and readFile
     * derive it in the same way.
     */
    private static final String ENCRYPTION_KEY = "encryptionKey";
    private static final String ENCRYPTION_SEED = "YOUR_ENCRYPTION_SEED";



    /*******************Drug variables***********************/
    ArrayList<String>   drugNames,
                        drugDirections;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "ProfileActivity";
        ButterKnife.inject(this);
        // Dagger fills mRefillService and mPatientService here, through
        // ProfileActivity$$InjectAdapter.
        RxLocalApp.from(this).inject(this);
        setContentView(R.layout.activity_patient_profile);
        prefs = RxLocalPrefs.getSharedPrefs(this);
        // Must run before the branch below, because familyMemButton and securityToken are looked
        // up here.
        initializeItems();

        changedMember = getIntent().getBooleanExtra(CHANGED_MEMBER, false);

        if(changedMember){
            familyMemButton.setVisibility(View.INVISIBLE);
            passedPatientJSONstring = getIntent().getStringExtra(JSON_PATIENT);

            try{
                // If parsing fails, the exception is only logged and passedPatientJSON stays null,
                // which then replaces the empty currentPatientJSON.
                passedPatientJSON = new JSONObject(passedPatientJSONstring);
            }catch (Exception e){
                Crashlytics.logException(e);
            }

            currentPatientJSON = passedPatientJSON;
        }else {
            familyMemButton.setVisibility(View.VISIBLE);
        }



        // The network result arrives asynchronously, so the title and cache work happen in the
        // callbacks, not in onCreate.
        getPatients();
    }

    public void initializeItems(){

        securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
        familyMemButton = (TextView)findViewById(R.id.family_members_profile_button);
        patientsJSON = new ArrayList<JSONObject>();
        drugNames = new ArrayList<String>();
        drugDirections = new ArrayList<String>();
        currentPocketProfileJSON = new JSONObject();
        jsonObject = new JSONObject();
        currentPatientJSON = new JSONObject();
        cachedProfile = new JSONObject();
        cachedMedications = new JSONObject();
        cachedInsurance = new JSONObject();
        cachedPrescriptions = new JSONArray();
        cachedAllergens = new JSONArray();
        cachedHealthCare = new JSONArray();
        mSaltGenerator = new CryptoSaltGenerator(this);
        prefMgr = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void getPatients(){
        showLoading();
        try {
            VolleyRequestMaker.getInstance(this).PatientRequest(new VolleyRequestListener<String>() {
                @Override
                public void getResult(JSONObject result) {
                    isInternetOn = true;
                    hideLoading();
                    Log.d("VOLLEYRESULT", "patients received");
                    // This is going to set the jsonPatient array list and then allows the setPatientData call

                    JSONArray PatientIDs = new JSONArray();
                    try {
                        int size = result.getJSONArray("Patients").length();
                        // Starts at 1: the entry at index 0 is treated as the primary patient,
                        // whose first name is stored below. For example, three patients store the
                        // IDs of entries 1 and 2 only.
                        for (int i = 1; i < size; i++) {
                            PatientIDs.put(result.getJSONArray("Patients").getJSONObject(i).getString("PatientID"));
                        }
                        prefs.setOtherPatientIDs(PatientIDs.toString());
                        prefs.setPrimaryName(result.getJSONArray("Patients").getJSONObject(0).getString("FirstName"));
                        Log.d("filesYO", prefs.getOtherPatientIDs());
                    }catch (Exception e){
                        Crashlytics.logException(e);
                    }
                    // The order matters. setList fills patientsJSON, setPatientData picks
                    // currentPatientJSON from it, and cacheCheck then uses that patient's ID.
                    setList(result);
                    setPatientData();
                    cacheCheck();
                }

                @Override
                public void getError(String erro) {
                    isInternetOn = false;
                    hideLoading();
                    // On failure, the cache is still checked. isInternetOn is false, so an
                    // existing file is read however old it is.
                    cacheCheck();
                    Log.d("VOLLEYRESULT", "failed webcall");
                }
            },securityToken);

        }catch (Exception e){
            Crashlytics.logException(e);
        }

    }

    public void setList(JSONObject result) {
        try {
            JSONArray jsonArray = result.getJSONArray("Patients");
            // Appends to patientsJSON without clearing it, so every patient from the response is
            // added after any earlier entries.
            for(int i = 0; i < jsonArray.length(); i++) {
                patientsJSON.add(jsonArray.getJSONObject(i));
            }
        }
        catch(JSONException | NullPointerException e) {
            Crashlytics.logException(e);
        }
        Log.d("PATIENT", "patients: " + patientsJSON.size());
    }

    public void setPatientData(){
        // A passed family member keeps the patient set in onCreate. Otherwise the primary patient
        // is looked up by ID.
        if(!changedMember){
            setPrimaryPatient();
        }

        try{
            super.setActionMenuActionTitleText(currentPatientJSON.getString("FirstName")+"'s Profile");

        }catch(JSONException | NullPointerException e){
            Crashlytics.logException(e);
        }
    }

    public void setPrimaryPatient() {
        for(int i = 0; i < patientsJSON.size(); i++) {
            try{
                JSONObject testPatient = patientsJSON.get(i);
                // Matches the token's person ID against each patient. If several match, the last
                // one wins; if none match, currentPatientJSON stays the empty object from
                // initializeItems.
                if(testPatient.getString("PatientID").equals(securityToken.pioneerPersonID)){
                    currentPatientJSON = testPatient;
                }

            }catch(JSONException e){
                Crashlytics.logException(e);
            }
        }
    }

    public void cacheCheck(){
        try{
            Log.d("filesYO", "got to cache check");
            if(fileExists()){
                Log.d("filesYO", "it exists");
                // The profile is fetched again only when the file is stale and the last patient
                // request succeeded. A stale file while offline is still read.
                if(needsUpdate() && isInternetOn){
                    Log.d("filesYO", "it needs an update though");
                    getPocketProfile(currentPatientJSON.getString("PatientID"));
                }else{
                    Log.d("filesYO", "doesn't need an update though");
                    readFile();
                }
            }else{
                Log.d("filesYO", "it doesn't exist");
                // With no cache file, a fetch is tried whatever the connectivity. An empty
                // currentPatientJSON makes getString throw, and the exception is caught below.
                getPocketProfile(currentPatientJSON.getString("PatientID"));
            }
        }catch(Exception e){
            Log.d("filesYO", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    public Boolean fileExists(){
        try {
            if(changedMember){
                // When a family member was passed, a string extra named "isInternetOn" supplies
                // the file suffix if it is present. Otherwise the current patient's ID is used.
                if(getIntent().getExtras().getString("isInternetOn") != null){
                    Log.d("filesYO", "says its not null");
                    file = new File(getCacheDir(), "Patient:" +getIntent().getExtras().getString("isInternetOn"));
                }else{
                    Log.d("filesYO", "it is null");
                    file = new File(getCacheDir(), "Patient:" + currentPatientJSON.getString("PatientID"));
                }
            }else{
                file = new File(getCacheDir(), "Patient:" + RxLocalPrefs.getSharedPrefs(this).getSecurityToken().getPioneerPersonId());
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Returns false if no file could be built, for example when building the name threw before
        // file was assigned.
        return file != null ? file.exists() : false;
    }

    public Boolean needsUpdate(){
        lastModifiedDate = new Date(file.lastModified());
        currentTime = new Date(System.currentTimeMillis());
        // The cache counts as stale after 30 minutes. A file written 45 minutes ago gives diff =
        // 2,700,000 ms, which is at least 1,800,000 ms, so this returns true.
        maxDuration = TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES);
        Long testTime = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);
        Long minDuration = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
        diff = currentTime.getTime() - lastModifiedDate.getTime();

        return diff >= maxDuration;
    }

    public void getPocketProfile(String patientID){
        try{
         VolleyRequestMaker.getInstance(this).PocketProfileRequest(new VolleyRequestListener<String>() {
                @Override
                public void getResult(JSONObject result) {
                    // The result is stored before writeCacheFile, which reads it through
                    // makeJSONobjects.
                    currentPocketProfileJSON = result;
                    // this is where we take the results and then write them to a file
                    writeCacheFile();
                }

                @Override
                public void getError(String erro) {
                    // On error nothing is written or read, so the profile data stays as it was.
                    Log.e("ERROR",erro);
                }
            }, securityToken, patientID);

        }catch(Exception e){
            Crashlytics.logException(e);
        }

    }

    public void writeCacheFile(){
        // Builds {"Patient": currentPatientJSON, "PocketProfile": response}, the shape
        // makeProfileJSON reads back.
        makeJSONobjects();
        data = jsonObject.toString();

        try {
            // The data key is itself derived by encrypting the seed constants with the salt, and
            // readFile must derive it the same way to decrypt.
            encryptedKey = SimpleCrypto.encrypt(ENCRYPTION_SEED, ENCRYPTION_KEY, mSaltGenerator.getSalt());
            encryptedValue = SimpleCrypto.encrypt(encryptedKey, data, mSaltGenerator.getSalt());
        } catch (Exception e) {
           Crashlytics.logException(e);
        }

        try {
            // Writes to the file chosen by the earlier fileExists call, replacing its contents. If
            // encryption failed, encryptedValue is null and the write throws, which is only
            // logged.
            fOut = new FileOutputStream(file);
            fOut.write(encryptedValue.getBytes());
            fOut.close();
        }catch(Exception e){
            Crashlytics.logException(e);
        }


        // Reads the file just written back in, so fresh and cached data reach the screen fields
        // the same way.
        readFile();
    }

    public void makeJSONobjects(){
        try{
            jsonObject.put("Patient", currentPatientJSON);
            jsonObject.put("PocketProfile", currentPocketProfileJSON);

        }catch(JSONException e){
            Crashlytics.logException(e);
        }
    }

    public void readFile(){

        try {
            input = new BufferedReader(new FileReader(file));
            buffer = new StringBuffer();

            // Lines are joined with no separator. This matches a single-line encrypted string.
            while( (line = input.readLine()) != null){
                buffer.append(line);
            }
            try {
                encryptedKey = SimpleCrypto.encrypt(ENCRYPTION_SEED, ENCRYPTION_KEY, mSaltGenerator.getSalt());
                result = SimpleCrypto.decrypt(encryptedKey, buffer.toString(), mSaltGenerator.getSalt());
                Log.d("filesYOOO", "cached profile decrypted");
            } catch (Exception e) {
                Crashlytics.logException(e);
                // A failed decrypt sets result to null, so makeProfileJSON fails to parse it and
                // the cached fields keep their previous values.
                result = null;
            }


            makeProfileJSON(result);
        }catch(Exception e){
            Crashlytics.logException(e);
        }

    }

    public void makeProfileJSON(String result){
        try{

        JSONObject resultJSONobject = new JSONObject(result);


            // Every section is read from PocketProfile.Profile. A missing key throws and skips the
            // sections after it, while data already read is kept.
            cachedPrescriptions = resultJSONobject.getJSONObject("PocketProfile").getJSONObject("Profile").getJSONArray("Prescriptions");
            for(int i = 0; i < cachedPrescriptions.length(); i++){
                // Names and directions are added in pairs, so the two lists stay the same length
                // unless getString fails between the two adds.
                drugNames.add(cachedPrescriptions.getJSONObject(i).getString("DrugName"));
                drugDirections.add(cachedPrescriptions.getJSONObject(i).getString("DirectionsTranslated"));
            }

            cachedAllergens = resultJSONobject.getJSONObject("PocketProfile").getJSONObject("Profile").getJSONArray("Allergens");
            cachedInsurance = resultJSONobject.getJSONObject("PocketProfile").getJSONObject("Profile").getJSONObject("Insurance");
            cachedHealthCare = resultJSONobject.getJSONObject("PocketProfile").getJSONObject("Profile").getJSONArray("Prescribers");




        }catch(JSONException | NullPointerException e){
            Crashlytics.logException(e);
        }



    }

    public void onMedicationClick(View view){
        Intent i = new Intent(this, MedicationsActivity.class);

        // Passes whatever was last parsed from the cache. This is an empty array if no cache has
        // been read yet.
        i.putExtra(MedicationsActivity.JSON_PRESCRIPTIONS, cachedPrescriptions.toString());

        i.putStringArrayListExtra(MedicationsActivity.ARG_DRUG_NAME, drugNames);
        i.putStringArrayListExtra(MedicationsActivity.ARG_DRUG_DIRECTIONS, drugDirections);
        try{
            // If FirstName or LastName is missing, both name extras are skipped and the screen
            // still opens.
            i.putExtra(MedicationsActivity.ARG_PATIENT_NAME, currentPatientJSON.getString("FirstName")+" "+currentPatientJSON.getString("LastName"));
            i.putExtra(MedicationsActivity.ARG_FIRST_NAME, currentPatientJSON.getString("FirstName"));
        }catch (Exception e){
            Crashlytics.logException(e);
        }
        startActivity(i);
    }

    public void onAllergiesClick(View view){
        Intent i = new Intent(this, AllergiesActivity.class);
        i.putExtra(AllergiesActivity.JSON_ALLERGENS, cachedAllergens.toString());

        try{
            i.putExtra(AllergiesActivity.ARG_FIRST_NAME, currentPatientJSON.getString("FirstName"));
        }catch (Exception e){
            Crashlytics.logException(e);
        }

        startActivity(i);
    }

    public void onHealthcareClick(View view){
        Intent i = new Intent(this, HealthcareActivity.class);
        i.putExtra(HealthcareActivity.JSON_HEALTHCARE, cachedHealthCare.toString());
        try{
            i.putExtra(HealthcareActivity.ARG_FIRST_NAME, currentPatientJSON.getString("FirstName"));
        }catch (Exception e){
            Crashlytics.logException(e);
        }

        startActivity(i);
    }

    public void onInsuranceClick(View view){
        Intent i = new Intent(this, InsuranceActivity.class);
        i.putExtra(InsuranceActivity.JSON_INSURANCE, cachedInsurance.toString());
        try{
            i.putExtra(InsuranceActivity.ARG_PATIENT_NAME, currentPatientJSON.getString("FirstName")+" "+currentPatientJSON.getString("LastName"));
            i.putExtra(InsuranceActivity.ARG_FIRST_NAME,currentPatientJSON.getString("FirstName"));
        }catch (Exception e){
            Crashlytics.logException(e);
        }

        startActivity(i);
    }

    public void onFamilyClick(View view){
        Intent i = new Intent(this, FamilyActivity.class);
        startActivity(i);
    }



/********************************************Action Menu*********************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuRight();



        super.setBlueBackArrowPressedColors();
        super.setActionMenuActionTextColor(R.color.theme_primary);
        super.setActionMenuLeftIcon(R.drawable.ic_blue_back_arrow);
        String jsonString;

        try {
            prefs = RxLocalPrefs.getSharedPrefs(this);
            jsonString = getIntent().getStringExtra(ProfileActivity.JSON_PATIENT);
            // The title is built separately from setPatientData. For a passed member, the intent
            // JSON is read as an object holding a nested "Patient" with a FirstName.
            if (getIntent().getBooleanExtra(ProfileActivity.CHANGED_MEMBER, false)) {
                if (jsonString != null) {
                    JSONObject jsonObjectTitle = new JSONObject(jsonString);
                    super.setActionMenuActionTitleText(jsonObjectTitle.getJSONObject("Patient").getString("FirstName") + "'s Profile");
                } else {
                    super.setActionMenuActionTitleText("Profile");
                }
            } else {
                // For the primary patient, the name comes from the value stored in prefs by
                // getPatients, so it can come from an earlier response.
                if (prefs.getPrimaryName() != null) {
                    super.setActionMenuActionTitleText(prefs.getPrimaryName() + "'s Profile");
                } else {
                    super.setActionMenuActionTitleText("Profile");
                }
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }


        // Shrinks the title text to fit; the argument is passed through to the base activity.
        super.autoSizeActionMenuTitle(12);
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        startActivity(intent);
        // The slide animations make the return to the main menu look like a backward step.
        this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Empty on purpose: the right action is removed from the menu in onCreateOptionsMenu.
     */
    @Override
    public void actionMenuActionRight() {

    }

}
