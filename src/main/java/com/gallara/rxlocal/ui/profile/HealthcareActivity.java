/*
 * Shows a patient's healthcare team as a list of "last, first" names with phone numbers, built
 * from a JSON array string passed in the intent. onCreate parses the array, turns each element
 * into a PrescriberObject through setPrescriberObjects, and hands that same list to
 * HealthCareListAdapter, which draws one row per entry. Tapping a row opens the dialer with that
 * entry's phone number, except on devices whose smallest screen width is at least 600dp. An empty
 * array or a parse failure shows the no_team message instead of rows. Parse errors are logged to
 * Crashlytics rather than thrown.
 */
package com.gallara.rxlocal.ui.profile;

import android.content.res.Configuration;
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

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.external.ExternalIntentsHelper;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthcareActivity extends BaseSecureCustomActionMenuActivity {

    /**
     * Intent extra keys; callers must store the team as a JSON array string under JSON_HEALTHCARE
     * and the patient's first name under ARG_FIRST_NAME.
     */
    public static String JSON_HEALTHCARE = "jsonHealthcare";
    public static String ARG_FIRST_NAME = "firstName";

    JSONArray jsonHealthCare;
    HealthCareListAdapter adapter;

    ListView listView;
    String firstName;
    /**
     * Holds one entry per JSON element, in array order, so a list position is also the index into
     * the JSON array.
     */
    List<PrescriberObject> prescriberObjects;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "HealthcareActivity";
        RxLocalApp.from(this).inject(this);
        setContentView(R.layout.activity_profile_healthcare);

        firstName = getIntent().getStringExtra(ARG_FIRST_NAME);
        prescriberObjects = new ArrayList<PrescriberObject>();
        try {
            // A missing extra or malformed JSON throws here, and the catch below handles it, so
            // prescriberObjects is never null and stays empty on failure.
            jsonHealthCare = new JSONArray(getIntent().getExtras().getString(JSON_HEALTHCARE));
            // With an empty array the loop in setPrescriberObjects adds nothing, so the message is
            // shown over an empty list.
            if (jsonHealthCare.length() == 0) {
                TextView noTeam = (TextView) findViewById(R.id.no_team);
                noTeam.setVisibility(View.VISIBLE);
            }
            setPrescriberObjects(jsonHealthCare);
        } catch (Exception e) {
            Crashlytics.logException(e);
            TextView noTeam = (TextView) findViewById(R.id.no_team);
            noTeam.setVisibility(View.VISIBLE);
        }
        // listView must be found before loadListAdapter, which calls setAdapter on it.
        listView = (ListView) findViewById(R.id.healthcare_list);
        loadListAdapter();

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                Configuration config = getApplicationContext().getResources().getConfiguration();
                // Counts as a tablet when the smallest width is at least 600dp; for example 720
                // meets the test and skips the dialer, while 480 fails it and dials.
                if (config.smallestScreenWidthDp >= 600 | config.smallestScreenWidthDp >= 720) {
                    /* tablets don't open the dialer */
                } else {
                    // The adapter draws from this same list, so the tapped position selects the
                    // matching entry; phone may be null if that entry failed to parse.
                    ExternalIntentsHelper.ViewDialer(prescriberObjects.get(position).phone);
                }

            }
        });
    }

    /**
     * Appends to the existing list without clearing it, so a second call would add every entry
     * again.
     */
    public void setPrescriberObjects(JSONArray jsonHealthCare) {
        for (int i = 0; i < jsonHealthCare.length(); i++)
        { // iterate through array
            PrescriberObject prescriberObject = new PrescriberObject();
            try {
                // The name is built as LastName + ", " + FirstName, so LastName "B" and FirstName
                // "A" give "B, A".
                String name = jsonHealthCare.getJSONObject(i).getString("LastName") + ", " + jsonHealthCare.getJSONObject(i).getString("FirstName");
                prescriberObject.name = name;
                String phone = jsonHealthCare.getJSONObject(i).getString("PhoneNumber");
                prescriberObject.phone = phone;

            }
            catch (JSONException e) {
                // The entry is still added after a failure so positions stay aligned with the JSON
                // array; its fields stay null, or only the name is set when PhoneNumber alone is
                // missing.
                Crashlytics.logException(e);
            }

            prescriberObjects.add(prescriberObject);
        }
    }

    private void loadListAdapter() {
        adapter = new HealthCareListAdapter();
        // The row layout must have a LinearLayout root with txtName, txtPhoneNumber and icon
        // views, because getView casts to LinearLayout and looks these ids up.
        adapter.rowView = R.layout.list_row_profile_healthcare;
        // Assigns the activity's own list reference, so the adapter and the click handler read the
        // same entries.
        adapter.prescriberObjects = prescriberObjects;
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // setup ActionMenu
        super.removeActionMenuRight();
        super.setBlueBackArrowPressedColors();
        // Set the Title of the new Activity
        if (firstName != null) {
            // For a first name "A" the title reads "A's Healthcare Team".
            super.setActionMenuActionTitleText(firstName + "'s Healthcare Team");
        } else {
            super.setActionMenuActionTitleText("Healthcare Team");
        }

        super.setActionMenuActionTextColor(R.color.theme_primary);
        super.setActionMenuLeftIcon(R.drawable.ic_blue_back_arrow);
        super.autoSizeActionMenuTitle(11);

        return true;
    }
    @Override
    public void actionMenuActionLeft() { goBack(); }
    @Override
    public void actionMenuActionRight(){}

    private class HealthCareListAdapter extends BaseAdapter {

        private List<PrescriberObject> prescriberObjects;
        private int rowView;


        @Override
        public int getCount() {
            return prescriberObjects.size();
        }

        @Override
        public PrescriberObject getItem(int position) {
            return prescriberObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;

            // Reuse existing view if possible
            if(convertView == null){
                LayoutInflater layoutInflater = getLayoutInflater();
                row = (LinearLayout) layoutInflater.inflate(rowView, null);
            } else {
                // A recycled row still holds the previous entry's text, which the setText calls
                // below overwrite.
                row = (LinearLayout) convertView;
            }

            String name = prescriberObjects.get(position).name;
            String phoneNumber = prescriberObjects.get(position).phone;

            // Find View Items
            TextView txtName = (TextView) row.findViewById(R.id.txtName);
            TextView txtPhoneNumber = (TextView) row.findViewById(R.id.txtPhoneNumber);
            ImageView iv = (ImageView) row.findViewById(R.id.icon);

            // Hide icon on tablets
            Configuration config = getApplicationContext().getResources().getConfiguration();
            // Uses the same 600dp test as the click handler, so tablets neither show the phone
            // icon nor open the dialer.
            if (config.smallestScreenWidthDp >= 600 | config.smallestScreenWidthDp >= 720) {
                iv.setVisibility(View.GONE);
            }

            // Populate Items
            txtName.setText(name);
            txtPhoneNumber.setText(phoneNumber);

            return row;

        }
    }

    /**
     * Plain holder filled by setPrescriberObjects; name and phone are null until set.
     */
    public class PrescriberObject {

        String name;
        String phone;
    }
}
