/*
 * Shows a patient's pocket profile as swipeable pages of lists, one page per property type that
 * the profile reports as valid. onCreate reads the Patient parcelable from the intent, injects the
 * services, installs a shared click listener that dials phone numbers, and then requests the
 * profile. The asynchronous callback either reports an error or builds a
 * ProfileFragmentPagerAdapter. That adapter creates a list fragment for each page from the
 * matching property list, and the Prescriber page is the one that gets the dial listener.
 */
package com.gallara.rxlocal.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.profile.PocketProfile;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.contract.patient.PocketProfileRequest;
import com.gallara.rxlocal.service.contract.patient.PocketProfileResult;
import com.gallara.rxlocal.ui.BaseSecureViewPagerCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ListProperty;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <p>
 * Allows member to view a detailed listing of pocket profile items.
 *
 * <p>
 * This class expects a Patient parcelable thru a parent intend with the
 * argument key of ARG_PATIENT.
 * </p>
 *
 */
public class PocketProfileActivity extends BaseSecureViewPagerCustomActionMenuActivity {

    @Inject PatientService mPatientService;

    public static final String ARG_PATIENT = "Patient";
    public static final String ARG_PATIENT_ID = "PatientID";

    private String mPatientId;
    private PocketProfile mProfile;
    private Patient mPatient;

    /**
     * This listener is static so that the static pager adapter can reach it. Each onCreate
     * replaces it, so the most recently created instance's listener is the one used.
     */
    private static AdapterView.OnItemClickListener mCallOnSelectedListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        super.removeActionMenuRight();

        super.setActionMenuActionTitleText(getText(R.string.profile).toString());

        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getParcelable returns null when the intent lacks ARG_PATIENT, and the next line would
        // then throw a NullPointerException.
        mPatient = getIntent().getExtras().getParcelable(ARG_PATIENT);
        mPatientId = mPatient.patientId;

        showHomeAsUp();

        // Injection must run before loadProfile, which calls mPatientService.
        RxLocalApp.from(this).inject(this);

        mCallOnSelectedListener = new AdapterView.OnItemClickListener() {
            // Row item click handler
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When clicked, open the dialer with the selected phone number

                if (parent != null) {
                    ListProperty property = (ListProperty) parent.getItemAtPosition(position);
                    if (property != null) {

                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed. The number is the row
                        // property's value, which goes into the "tel:" URI as-is.
                        String uri = String.format("tel:%s", property.getValue().toString());
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(uri));
                        startActivity(intent);
                    }
                }
            }
        };

        loadProfile();
    }


    /**
     * Loads Profile for intent Member.
     */
    private void loadProfile() {
        // The request pairs the stored security token with the patient id read in onCreate.
        PocketProfileRequest req = new PocketProfileRequest(RxLocalPrefs.getSharedPrefs(this).getSecurityToken(),
                mPatientId);

        // Both callback paths call hideLoading, so the indicator is cleared on success, on a
        // service-reported error and on a network failure.
        showLoading();
        // Setup callback
        mPatientService.getPocketProfile(req, new Callback<PocketProfileResult>() {
            @Override
            public void success(PocketProfileResult result, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);
                hideLoading();
                // A reply can arrive without a network error and still carry isError, and such a
                // reply goes to handleError instead of building pages.
                if (result.isError) {
                    handleError(result);
                } else {
                    setProfile(result.profile);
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
     * Sets the loaded profile and shows it in the pager.
     *
     * @param profile
     *            PocketProfile object
     */
    private void setProfile(PocketProfile profile) {
        mProfile = profile;

        // mFragmentPagerAdapter, mViewPager and mTitleIndicator are inherited fields. The title
        // indicator has to be bound after the adapter is set, so that it can read the page count
        // and the titles.
        mFragmentPagerAdapter = new ProfileFragmentPagerAdapter(
                PocketProfileActivity.this,
                getSupportFragmentManager(),
                mProfile);

        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTitleIndicator.setViewPager(mViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, whichever was selected, closes the screen.
        goBack();
        return true;
    }

    private static class ProfileFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private PocketProfile mProfile;
        private Context mContext;
        private ArrayList<PocketProfile.ProfilePropertyType> mValidPropertyList;

        public ProfileFragmentPagerAdapter(Context context, FragmentManager fm, PocketProfile profile) {
            super(fm);

            this.mProfile = profile;
            this.mContext = context;

            // This list fixes both the number and the order of the pages. getCount, getPageTitle
            // and getItem all index into it, so index 0 maps to its first valid type.
            mValidPropertyList = this.mProfile.getValidPropertyTypeList();
        }

        @Override
        public String getPageTitle(int index) {
            int resId = mValidPropertyList.get(index).getDescriptionResId();
            return mContext.getString(resId);
        }

        @Override
        public Fragment getItem(int index) {

            ArrayList<ListProperty> tempList;
            boolean isHorizontal = false;

            ProfileListFragment listFrag = new ProfileListFragment();

            Bundle bundle = new Bundle();

            switch (mValidPropertyList.get(index)) {
                case Allergen:
                    tempList = mProfile.getAllergenPropertyList();
                    // Allergen and Insurance pages pass isHorizontal as true, while all other
                    // pages keep it false.
                    isHorizontal = true;
                    break;
                case Insurance:
                    tempList = mProfile.getInsurancePropertyList();
                    isHorizontal = true;
                    break;
                case Medications:
                    tempList = mProfile.getPrescriptionPropertyList();
                    break;
                case Prescriber:
                    tempList = mProfile.getPrescriberPropertyList();
                    listFrag.setOnItemClickListener(PocketProfileActivity.mCallOnSelectedListener);
                    break;
                default:
                    // A type with no case here gets an empty list, so its page still appears but
                    // shows no rows.
                    tempList = new ArrayList<ListProperty>();
                    break;
            }

            // The list fragment receives its rows and its orientation through these argument keys,
            // "data" and "isHorizontal".
            bundle.putParcelableArrayList("data", tempList);
            bundle.putBoolean("isHorizontal", isHorizontal);

            listFrag.setArguments(bundle);

            return listFrag;
        }

        @Override
        public int getCount() {
            return mValidPropertyList.size();
        }
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {

    }
}
