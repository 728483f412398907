/*
 * Detail screen for the first prescription in a list passed through the intent. When the list is
 * non-empty, onCreate makes its first entry the current prescription and fills the views: drug
 * name lines, pill imprint texts and a two-column list of labelled values. onResume loads the pill
 * image from a URL that ItemService builds. The menu actions either go back or open the reminder
 * flow, with the prescriptions wrapped in a Reminder serialised to JSON.
 */
package com.gallara.rxlocal.ui.refill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.reminder.PatientReminderMedCollection;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.inject.Inject;

public class PrescriptionDetailActivity extends BaseSecureCustomActionMenuActivity {

    /**
     * Callers put an ArrayList of parcelable Prescription objects under this key.
     */
    public static final String PRESCRIPTIONS_INTENT_EXTRA_KEY = "prescriptions";

    private ArrayList<Prescription> prescriptions;

    /**
     * Set only when the list is non-empty; onResume reads it under the same condition.
     */
    Prescription currentRx;

    @Inject
    ItemService mItemService;

    ImageLoader imageLoader;
    private ImageView imgView;
    private TextView txtDrugNameLine1;
    private TextView txtDrugNameLine2;
    private TextView txtImprintSideA,txtImprintSideB,txtImprintDescription;
    private ListView mDetailsListView;
    private ArrayAdapter adapter;
    /**
     * Label/value rows for the details list; the adapter built in loadList is given this same
     * list.
     */
    private ArrayList<Pair<String,String>> details = new ArrayList<Pair<String, String>>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned here from the application context and the app configuration.
        mItemService = new ItemService(getApplicationContext(), ((RxLocalApp) getApplication()).getAppConfig());

        // The intent must carry extras, because getExtras is dereferenced directly.
        prescriptions = getIntent().getExtras().getParcelableArrayList(PRESCRIPTIONS_INTENT_EXTRA_KEY);

        this.setContentView(R.layout.prescription_detailv3);

        imageLoader = ((RxLocalApp)getApplication()).getImageLoader();

        // If the list is missing or empty, none of the views are filled and the layout keeps its
        // default content.
        if (prescriptions != null && prescriptions.size() != 0) {
            currentRx = prescriptions.get(0);

            loadPrescriptionsV2();
        }

    }

    private void findViews(){
        txtDrugNameLine1 = (TextView)findViewById(R.id.txtNameLine1);
        txtDrugNameLine2 = (TextView)findViewById(R.id.txtNameLine2);
        txtImprintDescription = (TextView)findViewById(R.id.txtImprintDescription);
        txtImprintSideA = (TextView)findViewById(R.id.txtImprintSideA);
        txtImprintSideB = (TextView)findViewById(R.id.txtImprintSideB);
        mDetailsListView = (ListView) findViewById(R.id.list);
        imgView = (ImageView)findViewById(R.id.imgPillView);
    }

    /**
     * A generic item shows the dispensed item name on line one and the drug name on line two. Any
     * other item shows only the drug name, and GONE removes line two from the layout.
     */
    private void loadPrescription(){

        if (currentRx.isGeneric())
        {
            txtDrugNameLine1.setText(currentRx.getDispensedItemName());
            txtDrugNameLine2.setText(currentRx.getDrugName());
            txtDrugNameLine2.setVisibility(View.VISIBLE);
        }
        else
        {
            txtDrugNameLine1.setText(currentRx.getDrugName());
            txtDrugNameLine2.setVisibility(View.GONE);
        }

        // Rows are appended in a fixed order: Patient, Status, Days Supply, Refills Remaining,
        // then Last Filled and Expires, six rows in all.
        details.add(new Pair<String, String>("Patient",currentRx.getPatientName()));

        details.add(new Pair<String, String>("Status",currentRx.getStatusText()));
        details.add(new Pair<String, String>("Days Supply",Integer.toString(currentRx.getDaysSupply())));
        details.add(new Pair<String, String>("Refills Remaining",Integer.toString(currentRx.getRefillsRemaining())));

        String descriptText;
        String Side1Text;
        String Side2Text;

        // Each imprint text is shown only when it is non-null and non-empty, after a bold black
        // label parsed by Html.fromHtml. Otherwise the view is made INVISIBLE and still keeps its
        // space.
        if (currentRx.getItemImprintSide1() != null){
            if (!currentRx.getItemImprintSide1().isEmpty()){
                Side1Text = "<b><font color='#000000'>Side 1: </b></font color>" + currentRx.getItemImprintSide1();
                txtImprintSideA.setText(Html.fromHtml(Side1Text));
                Log.d("nullValue",currentRx.getItemImprintSide1());
            }else{
                Log.d("nullValue","Side 1 null or empty");
                txtImprintSideA.setVisibility(View.INVISIBLE);
            }
        }else{
            Log.d("nullValue","Side 1 null or empty");
            txtImprintSideA.setVisibility(View.INVISIBLE);
        }

        if(currentRx.getItemImprintSide2() != null) {
            if (!currentRx.getItemImprintSide2().isEmpty()) {
                Side2Text = "<b><font color='#000000'>Side 2: </b></font color>" + currentRx.getItemImprintSide2();
                txtImprintSideB.setText(Html.fromHtml(Side2Text));
            }else{
                Log.d("nullValue","Side 2 null or empty");
                txtImprintSideB.setVisibility(View.INVISIBLE);
            }
        }else{
            Log.d("nullValue","Side 2 null or empty");
            txtImprintSideB.setVisibility(View.INVISIBLE);
        }


        if (currentRx.getItemImprintDescription() != null){
            if (!currentRx.getItemImprintDescription().isEmpty()){
                descriptText = "<b><font color='#000000'>Description: </b></font color>" + currentRx.getItemImprintDescription();
                txtImprintDescription.setText(Html.fromHtml(descriptText));

            }else{
                Log.d("nullValue","description null or empty");
                txtImprintDescription.setVisibility(View.INVISIBLE);
            }
        }else{
            Log.d("nullValue","description null or empty");
            txtImprintDescription.setVisibility(View.INVISIBLE);
        }


        String expires = "?";
        // The pattern gives an abbreviated month, an unpadded day and a four-digit year; a missing
        // date stays as "?".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        if (currentRx.getExpiration() != null)
        {
            expires = dateFormat.format(currentRx.getExpiration());
        }

        String lastfilled = "?";
        if (currentRx.getLastFilled() != null)
        {
            lastfilled = dateFormat.format(currentRx.getLastFilled());
        }
        // Last Filled is added before Expires, although expires is computed first.
        details.add(new Pair<String, String>("Last Filled",lastfilled));
        details.add(new Pair<String, String>("Expires",expires));
    }

    protected void loadList(){

        // Each row reuses convertView when there is one and fills text1 and text2 from the pair at
        // that position.
        adapter = new ArrayAdapter<Pair<String, String>>(this, R.layout.list_row_single_two_columns_regular, details)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final LayoutInflater inflater = PrescriptionDetailActivity.this.getLayoutInflater();
                View rowView = convertView;
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.list_row_single_two_columns_regular, parent, false);
                }

                // The pair is read straight from details, the same list the adapter was given.
                Pair<String, String> KVP = details.get(position);

                TextView label1 = (TextView)(rowView.findViewById(R.id.text1));
                label1.setText(KVP.first);

                TextView label2 = (TextView)(rowView.findViewById(R.id.text2));
                label2.setText(KVP.second);

                return rowView;
            }
        };
        mDetailsListView.setAdapter(adapter);
    }

    /**
     * findViews must come first, because both later steps use the views. loadList can run before
     * loadPrescription because the adapter refers to the same details list that loadPrescription
     * then fills.
     */
    protected void loadPrescriptionsV2() {
        findViews();
        loadList();
        loadPrescription();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The title is the Rx number of the first prescription, or empty text when there is none.
        super.setWhiteBackArrowPressedColors();

        if(prescriptions != null && prescriptions.size() > 0){
            super.setActionMenuActionTitleText(prescriptions.get(0).getRxNumber());
        }else{
            super.setActionMenuActionTitleText("");
        }

        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        // The right-hand action is removed, and actionMenuActionRight does nothing.
        super.removeActionMenuRight();

        return true;
    }
    /**
     * Wraps the whole prescription list in one PatientReminderMedCollection and serialises the
     * Reminder to JSON. It then opens ReminderMedicationListActivity with the current prescription
     * and a "comingFromMoreInfo" flag, and slides the new screen up from the bottom.
     */
    public void reminderButton(View view){
        Reminder newReminder = new Reminder();
        ArrayList<PatientReminderMedCollection> list = new ArrayList<PatientReminderMedCollection>();
        list.add(new PatientReminderMedCollection(prescriptions));
        newReminder.setMedications(list);

        Intent i = new Intent(this, ReminderMedicationListActivity.class);
        i.putExtra("medicationlist", newReminder.toJsonString());
        i.putExtra("comingFromMoreInfo", true);
        i.putExtra("prescription",currentRx);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_from_bottom, R.anim.anim_no_animation);

    }

    @Override
    public void onResume () {
        super.onResume();

        if (prescriptions != null && prescriptions.size() > 0){
            SecurityToken token = RxLocalPrefs.getSharedPrefs((RxLocalApp)getApplication()).getSecurityToken();
            // The stored token and the current prescription's NDC give the image URL. The guard
            // matches the one that set currentRx in onCreate.
            String imageUrl = mItemService.getItemUrl(token, currentRx.getNDC());
            imageLoader.DisplayImage(imageUrl, imgView);
        }

    }

    @Override
    public void actionMenuActionLeft() {
        Bundle data = getIntent().getExtras();
        // The flag defaults to false when the extra is missing, so the usual path is goBack; when
        // it is true, the main menu is started instead.
        boolean isFromReminders = data.getBoolean("fromReminders", false);
        if(isFromReminders){
            Intent intent = new Intent(this, MainMenuActivity.class );
            startActivity(intent);

        }else{

            goBack();
        }
    }

    @Override
    public void actionMenuActionRight() {
        return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // default is listed before the home case, but case matching does not depend on that
            // order. Every item id other than android.R.id.home opens the reminder list without
            // the extras that reminderButton adds; home is consumed and does nothing.
            default:
                Reminder newReminder = new Reminder();
                ArrayList<PatientReminderMedCollection> list = new ArrayList<PatientReminderMedCollection>();
                list.add(new PatientReminderMedCollection(prescriptions));
                newReminder.setMedications(list);

                Intent i = new Intent(this, ReminderMedicationListActivity.class);
                i.putExtra("medicationlist", newReminder.toJsonString());
                startActivity(i);
                return true;
            case android.R.id.home:
                return true;
        }
    }

    private void toggleForPharmacySoftwareVersion() {
    }

    /**
     * Gives one PrescriptionDetailFragment per prescription, passed under the "prescription"
     * argument key, with the Rx number as the page title. FragmentStatePagerAdapter may destroy
     * fragments and later ask getItem for new ones.
     */
    private static class PrescriptionFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Prescription> mPrescriptions;
        private Context mContext;

        public PrescriptionFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<Prescription> prescriptions) {
            super(fm);
            mPrescriptions = prescriptions;
            mContext = context;
        }

        @Override
        public String getPageTitle(int index) {
            return mPrescriptions.get(index).getRxNumber();
        }

        @Override
        public Fragment getItem(int index) {
            PrescriptionDetailFragment page = new PrescriptionDetailFragment();
            Prescription rx = mPrescriptions.get(index);
            Bundle bundle = new Bundle();
            bundle.putParcelable("prescription", rx);
            page.setArguments(bundle);
            return page;
        }

        @Override
        public int getCount() {
            return mPrescriptions.size();
        }
    }

}
