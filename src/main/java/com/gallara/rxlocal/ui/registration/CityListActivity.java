/*
 * Shows a searchable list of cities during location selection and hands the chosen city's
 * locations to LocationListActivity. The launching intent supplies the LocationCity list under
 * ARG_CITY and an optional action. With action_pick_location the next screen is started for a
 * result, which onActivityResult passes straight back to this activity's caller.
 * action_change_location is forwarded to the next screen and hides the last three step dots.
 * Typing in the search box filters the ArrayAdapter that backs the list.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.location.LocationCity;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseCustomActionMenuActivity implements AdapterView.OnItemClickListener {

    private boolean resultIsRequested;
    private final String TAG = "CityListActivity";
    private static final String CITY_PROPERTY_NAME = "City";
    public static final String LOCATIONS_PROPERTY_NAME = "Locations";

    public static final String LOCATION_INTENT_EXTRA = "locationJsonString";
    @InjectView(android.R.id.list) ListView listView;
    @InjectView(R.id.searchThing) EditText searchThing;
    ImageView dot1;
    ImageView dot2;
    private ArrayAdapter<LocationCity> adapter;
    private List<LocationCity> cities;
    public static final String ARG_CITY = "city";
    private boolean changeLocation;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_location_selection);
        ButterKnife.inject(this);
        searchThing.setHint("Search Cities");
        String action = getIntent().getAction();
        // With no action both flags stay false, so a click starts LocationListActivity normally.
        if(action != null){
            resultIsRequested = action.equals("action_pick_location");
            changeLocation = action.equals("action_change_location");

        }
        // Must run after the action is read, because it checks changeLocation to decide which dots
        // to hide.
        setTabSelector();

        listView.setOnItemClickListener(this);
        listView.setTextFilterEnabled(true);

        cities = getIntent().getExtras().getParcelableArrayList(ARG_CITY);
        // When the extra holds no list, no adapter is created or set.
        if(cities != null){
            // ArrayAdapter shows each city's toString in the text1 view of the row layout. Its
            // filter keeps items whose lowercased text starts with the typed text or contains a
            // space-separated word that does.
            adapter = new ArrayAdapter<LocationCity>(this, R.layout.list_row_single_new, R.id.text1, cities);
            listView.setAdapter(adapter);
        }

        searchThing.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs asynchronously and refreshes the list itself when its results
                // are published.
                adapter.getFilter().filter(s);
                adapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying data is forwarded. Request code 1 is the one used in onItemClick,
        // so a pick made in LocationListActivity is passed up with RESULT_OK and this screen
        // closes; a result without data leaves the list open.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // position indexes the filtered adapter, so getItem returns the city shown at that row,
        // not the one at that index in cities.
        final LocationCity city = adapter.getItem(position);
        final Intent i = new Intent(this, LocationListActivity.class);
        if(changeLocation){
            i.setAction("action_change_location");
        }
        // Copies city.locations into a new ArrayList because putParcelableArrayListExtra needs an
        // ArrayList; the key is the literal "locations".
        i.putParcelableArrayListExtra("locations", new ArrayList<>(city.locations));

        if(resultIsRequested){
            // Set after the change-location action and overwrites it. The two actions are distinct
            // strings, so at most one flag is true and both calls never happen for the same click.
            i.setAction("action_pick_location");
            startActivityForResult(i, 1);
        }else{
            startActivity(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.setActionMenuActionTitleText(getText(R.string.select_a_city).toString());
        super.setActionMenuActionLeftTextColor(R.color.white_text_selected_states);
        super.setActionMenuLeftIcon(R.drawable.white_back_arrow_modified_states);
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        super.setActionMenuActionLeftText(getText(R.string.back).toString());

        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {
    }

    private void setTabSelector(){
        ImageView dot1 = (ImageView) findViewById(R.id.dot1);
        ImageView dot2 = (ImageView) findViewById(R.id.dot2);
        ImageView dot3 = (ImageView) findViewById(R.id.dot3);
        ImageView dot4 = (ImageView) findViewById(R.id.dot4);
        ImageView dot5 = (ImageView) findViewById(R.id.dot5);
        ImageView dot6 = (ImageView) findViewById(R.id.dot6);
        ImageView dot7 = (ImageView) findViewById(R.id.dot7);
        // Marks the second of the seven progress dots as the current step.
        dot1.setImageResource(R.drawable.default_dot);
        dot2.setImageResource(R.drawable.selected_dot);

        // In the change-location flow only the first four dots stay visible.
        if(changeLocation){
            dot5.setVisibility(View.GONE);
            dot6.setVisibility(View.GONE);
            dot7.setVisibility(View.GONE);
        }
    }
}
