package com.gallara.rxlocal.ui.profile;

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

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists drug names and directions from two parallel string lists in the intent, and opens a detail
 * screen for the tapped prescription.
 */
public class MedicationsActivity extends BaseSecureCustomActionMenuActivity
{
    public static String ARG_DRUG_NAME = "drugName";
    public static String ARG_DRUG_DIRECTIONS = "drugDirections";
    public static String JSON_PRESCRIPTIONS = "jsonPrescription";
    public static String ARG_PATIENT_NAME = "patientName";
    public static String ARG_FIRST_NAME = "firstName";

    List<MedicationObject> medicationObjects;  // Data sets for medication objects

    MedicationListAdapter adapter;

    JSONArray jsonPrescriptions;
    ListView listView;
    List<String> drugNames, drugDirections;
    String patientName, firstName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TAG = "MedicationsActivity";
        RxLocalApp.from(this).inject(this);
        setContentView(R.layout.activity_profile_medications);

        listView = (ListView) findViewById(R.id.list_meds);

        // Get Arrays for Drug Names and Directions
        drugNames = new ArrayList<String>(getIntent().getStringArrayListExtra(ARG_DRUG_NAME));
        drugDirections = new ArrayList<String>(getIntent().getStringArrayListExtra(ARG_DRUG_DIRECTIONS));
        patientName = getIntent().getStringExtra(ARG_PATIENT_NAME);
        firstName = getIntent().getStringExtra(ARG_FIRST_NAME);

        // Parse the prescriptions passed in
        try
        {
            jsonPrescriptions = new JSONArray(getIntent().getExtras().getString(JSON_PRESCRIPTIONS));
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);
        }
        setMedicationObjects(drugNames, drugDirections);
        loadListAdapter();  // Load the list with all prescription names and directions.

        // Create new Activity when prescription is pressed
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                Intent i = new Intent(MedicationsActivity.this, MedicationsDetailActivity.class);

                try
                {
                    // Assumes jsonPrescriptions has the same order and length as drugNames; if
                    // parsing failed or the index is out of range the detail screen starts without
                    // the prescription extra.
                    i.putExtra("JSONprescription", jsonPrescriptions.getJSONObject(position).toString());
                }
                catch(Exception e)
                {
                    Crashlytics.logException(e);
                }
                i.putExtra(MedicationsDetailActivity.ARG_PATIENT_NAME, patientName);
                startActivity(i);
            }
        });
    }

    // initialize Medication Objects.
    public void setMedicationObjects(List<String> drugNames, List<String> drugDirections)
    {
        medicationObjects = new ArrayList<MedicationObject>();

        // iterate through arrays to add respective names and directions
        for (int i = 0; i < drugNames.size(); i++)
        {
            MedicationObject medicationObject = new MedicationObject();
            medicationObject.drugNames = drugNames.get(i);
            medicationObject.drugDirections = drugDirections.get(i);
            medicationObjects.add(medicationObject);
        }
    }

    // Load the listview with medication data, by creating an instance of the Adapter
    private void loadListAdapter(){
        adapter = new MedicationListAdapter();
        adapter.rowView = R.layout.list_row_profile_medications;
        adapter.medicationObjects = medicationObjects;
        listView.setAdapter(adapter);
    }

    // "Middleman" between a list and a view.
    private class MedicationListAdapter extends BaseAdapter
    {

        private List<MedicationObject> medicationObjects;
        private int rowView;


        @Override
        public int getCount() {
            return medicationObjects.size();
        }

        @Override
        public MedicationObject getItem(int position) {
            return medicationObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All items share id 0, so nothing here may rely on item ids being unique.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;

            // Reuse existing view if possible
            if(convertView == null){
                LayoutInflater layoutInflater = getLayoutInflater();
                // Inflating with a null parent drops the row layout's own layout params.
                row = (LinearLayout) layoutInflater.inflate(rowView, null);
            } else {
                row = (LinearLayout) convertView;
            }

            // Set medication names and directions, from medication objects
            String meds = medicationObjects.get(position).drugNames;
            String directions = medicationObjects.get(position).drugDirections;

            // Find TextViews using the r.id tags in the xml
            TextView drugName = (TextView) row.findViewById(R.id.drugName);
            TextView drugDirections = (TextView) row.findViewById(R.id.drugDirections);

            // Populate Items
            drugName.setText(meds);
            // Directions arrive as the text "null" when absent; INVISIBLE keeps the row height the
            // same as rows with directions.
            if (directions.equals("null"))
            {
                drugDirections.setVisibility(View.INVISIBLE);
            }
            else
            {
                // A reused row may have had its directions hidden before, so they are shown again.
                drugDirections.setText(directions);
                drugDirections.setVisibility(View.VISIBLE);
            }
            return row;

        }
    }

    // Objects that hold medication names and descriptions.
    private class MedicationObject
    {
        String drugNames, drugDirections;
    }

    //Creates menu options and names it based on which profile it is
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // setup ActionMenu
        super.removeActionMenuRight();
        super.setBlueBackArrowPressedColors();
        super.setActionMenuActionTextColor(R.color.theme_primary);
        super.setActionMenuLeftIcon(R.drawable.ic_blue_back_arrow);
        // Set the Title of the new Activity
        if(firstName != null)
        {
            super.setActionMenuActionTitleText(firstName + "'s Medications");
        }
        else
        {
            super.setActionMenuActionTitleText("Medications");
        }

        super.autoSizeActionMenuTitle(12);

        return true;
    }
    @Override
    public void actionMenuActionLeft() { goBack(); }
    @Override
    public void actionMenuActionRight(){}
}
