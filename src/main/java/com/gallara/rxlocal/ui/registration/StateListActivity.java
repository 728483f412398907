/*
 * Shows the location states returned by LocationService as a list narrowed by a search box, and
 * walks the choice down through cities and locations to RxInfoActivity. Loading starts in onStart
 * and uses the site id when AppConfig marks a custom app; whenever a level has exactly one entry,
 * that level is skipped without animation. The intent action sets the mode: ACTION_PICK_LOCATION
 * starts each child screen for a result, which onActivityResult relays back.
 * ACTION_CHANGE_LOCATION is passed on to child screens and hides the last three dots. onCreate
 * must inject views and dependencies before onStart uses them.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.location.LocationCity;
import com.gallara.rxlocal.location.LocationState;
import com.gallara.rxlocal.location.RegistrationLocation;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocal.ui.SecureActivityProxy;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * List of states
 */
public class StateListActivity extends BaseCustomActionMenuActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code for both the city list and location list launches; onActivityResult relays
     * results only for this code.
     */
    public static final int REQUEST_LOCATION = 1;
    // actions
    public static final String ACTION_PICK_LOCATION = "action_pick_location";
    /**
     * Handed on to every screen started from here. resultIsRequested and changeLocation come from
     * comparing the launch action with these two strings.
     */
    public static final String ACTION_CHANGE_LOCATION = "action_change_location";
    private final String TAG = "StateListActivity";
    @InjectView(R.id.searchThing) EditText searchThing;
    private ArrayAdapter<LocationState> adapter;
    @InjectView(android.R.id.list) ListView listView;
    /**
     * True only for ACTION_PICK_LOCATION. Children are then started for a result, and the final
     * location goes back through setResult instead of opening RxInfoActivity.
     */
    private boolean resultIsRequested;
    private boolean changeLocation;
    /**
     * Null until the first successful load. loadList tests it, so returning to this screen does
     * not fetch again, while a failed load leaves it null and the next onStart retries.
     */
    private List<LocationState> locationStates;
    @Inject public LocationService mLocationService;
    @Inject AppConfig mAppConfig;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_selection);
        // Must follow setContentView, because the views are looked up in that layout, and must
        // precede the uses of searchThing and listView below.
        ButterKnife.inject(this);

        searchThing.setHint("Search States");

        listView.setOnItemClickListener(this);
        listView.setTextFilterEnabled(true);

        // make sure @inject is handled
        RxLocalApp.from(this).inject(this);

        setTitle(R.string.loading);

        String action = getIntent().getAction();
        // With no action both flags stay false and the screen runs in plain browse mode; a single
        // action string can set at most one of them.
        if (action != null) {
            resultIsRequested = action.equals(ACTION_PICK_LOCATION);
            changeLocation = action.equals(ACTION_CHANGE_LOCATION);
        }
        // Runs after the flags are set, since it reads changeLocation.
        setTabSelector();
        showHomeAsUp();
    }

    @Override protected void onStart() {
        super.onStart();

        // Runs on every start, but loadList only calls the service while nothing has been loaded.
        loadList();
    }

    // load the locations, by site id for custom apps, otherwise by state
    private void loadList() {
        if (locationStates == null) {
            showLoading("Getting Locations");
            Callback<List<LocationState>> cb = new Callback<List<LocationState>>() {
                @Override public void success(List<LocationState> loadedLocationStates, Response response) {
                    ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                    hideLoading();
                    loadStateList(loadedLocationStates);
                }

                @Override public void failure(RetrofitError retrofitError) {
                    hideLoading();
                    handleError(retrofitError);
                }
            };

            // Custom apps pass mAppConfig.siteId; both calls deliver their result to the same
            // callback.
            if (mAppConfig.isCustomApp()) {
                mLocationService.listLocationsBySiteId(mAppConfig.siteId, cb);
            } else {
                mLocationService.listLocationsByState(cb);
            }
        }
    }

    private void loadStateList(List<LocationState> loadedLocationStates) {
        locationStates = loadedLocationStates;
        // skip states if there's only one
        if (loadedLocationStates.size() == 1) {
            // With a single state the list is never shown and the title keeps the loading text;
            // that state's cities load directly, without animation.
            loadCities(loadedLocationStates.get(0).cities, false);
        } else {
            setTitle(R.string.choose_your_state);

            // The adapter is built once and holds its own copy of the loaded list.
            if (adapter == null) {
                // create the adapter
                adapter = new StateAdapter(this, R.layout.list_row_single_new, new ArrayList<LocationState>(loadedLocationStates));

                // bind up to list view
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            searchThing.addTextChangedListener(new TextWatcher() {

                @Override public void afterTextChanged(Editable s) {
                    // Filtering runs asynchronously; ItemFilter publishes the matching states,
                    // which replaces what getCount and getItem return.
                    adapter.getFilter().filter(s);
                    adapter.notifyDataSetChanged();
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            });
        }
    }

    private void loadCities(List<LocationCity> cities, boolean animate) {
        // skip cities if there's only one
        if (cities.size() == 1) {
            // A single city is skipped the same way, going straight to its locations.
            loadLocations(cities.get(0).locations, false);
        } else {
            Intent i = new Intent(this, CityListActivity.class);
            if (changeLocation) {
                i.setAction(ACTION_CHANGE_LOCATION);
            }
            // The cities travel as a Parcelable list under the "city" key.
            i.putParcelableArrayListExtra("city", new ArrayList<Parcelable>(cities));
            // animate is false when this level is reached by skipping a single state; onItemClick
            // passes true.
            if (!animate) {
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            if (resultIsRequested) {
                // The pick action replaces any change action set above, though with flags from one
                // action string only one of them can be true.
                i.setAction(ACTION_PICK_LOCATION);
                startActivityForResult(i, REQUEST_LOCATION);
            } else {
                // This screen stays on the back stack, unlike the location path below, which
                // finishes it.
                startActivity(i);
            }
        }
    }

    private void loadLocations(List<RegistrationLocation> locations, boolean animate) {
        // skip location if there's only one
        if (locations.size() == 1) {
            // A single location goes straight to loadOther, which finishes this screen itself,
            // hence the return.
            loadOther(locations.get(0), false);
            return;
        }

        Intent i = new Intent(this, LocationListActivity.class);
        i.putParcelableArrayListExtra("locations", new ArrayList<Parcelable>(locations));
        if (!animate) {
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        if (changeLocation) {
            i.setAction(ACTION_CHANGE_LOCATION);
        }
        if (resultIsRequested) {
            i.setAction(ACTION_PICK_LOCATION);
            startActivityForResult(i, REQUEST_LOCATION);
        } else {
            startActivity(i);
            // Outside pick mode this screen closes once the location list is open; in pick mode it
            // stays to receive the result.
            finish();
        }
    }

    /**
     * position indexes filteredLocations through the overridden getItem, so it matches the
     * filtered rows on screen.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LocationState state = adapter.getItem(position);
            loadCities(state.cities, true);
        } catch (Exception e) {
        }
    }

    /**
     * Opens RxInfoActivity with the chosen location under the "location" extra, or in pick mode
     * returns it to the caller under the same extra, and always closes this screen.
     */
    private void loadOther(RegistrationLocation location, boolean animate) {
        Intent i = new Intent(this, RxInfoActivity.class);
        if (!animate) {
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        if (changeLocation) {
            i.setAction(ACTION_CHANGE_LOCATION);
        }

        i.putExtra("location", location);
        if (resultIsRequested) {
            // In pick mode the intent only carries the location back to the caller as RESULT_OK.
            setResult(RESULT_OK, i);
        } else {
            startActivity(i);
        }
        finish();
    }

    /**
     * Any non-null data for REQUEST_LOCATION is passed up as RESULT_OK, whatever resultCode the
     * child sent. The screen finishes in every case, including when data is null, so leaving a
     * child also closes this list.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
            case REQUEST_LOCATION:
                setResult(RESULT_OK, data);
                break;
            }
        }

        finish();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.setActionMenuActionLeftText(getText(R.string.cancel).toString());

        super.setActionMenuActionLeftTextColor(R.color.white_text_selected_states);
        super.setActionMenuActionTitleText(getText(R.string.select_a_state).toString());
        super.removeActionMenuLeftIcon();
        // Only the left Cancel action and the title remain, so actionMenuActionRight has nothing
        // to do.
        super.removeActionMenuRight();
        return true;
    }

    /**
     * Looks up seven dots in the layout; only in change mode are the last three hidden, otherwise
     * the layout's visibility is left as it is.
     */
    private void setTabSelector() {
        ImageView dot1 = (ImageView) findViewById(R.id.dot1);
        ImageView dot2 = (ImageView) findViewById(R.id.dot2);
        ImageView dot3 = (ImageView) findViewById(R.id.dot3);
        ImageView dot4 = (ImageView) findViewById(R.id.dot4);
        ImageView dot5 = (ImageView) findViewById(R.id.dot5);
        ImageView dot6 = (ImageView) findViewById(R.id.dot6);
        ImageView dot7 = (ImageView) findViewById(R.id.dot7);

        if (changeLocation) {
            dot5.setVisibility(View.GONE);
            dot6.setVisibility(View.GONE);
            dot7.setVisibility(View.GONE);
        }
    }

    @Override public void actionMenuActionLeft() {
        if (changeLocation) {
            // In change mode the next PIN prompt is skipped before going back; both branches then
            // call goBack.
            SecureActivityProxy.skipNextPinPrompt();
            goBack();
        } else {
            goBack();
        }
    }

    @Override public void actionMenuActionRight() {

    }

    /**
     * locations keeps every state and filteredLocations the currently shown ones, and both start
     * as the same list. getCount, getItem and getView read only filteredLocations, so filtering
     * never changes the list held by ArrayAdapter itself.
     */
    private class StateAdapter extends ArrayAdapter<LocationState> implements Filterable {

        private int layoutID;
        private Context context;
        private ArrayList<LocationState> locations;
        private ArrayList<LocationState> filteredLocations;
        private ItemFilter mFilter = new ItemFilter();

        public StateAdapter(Context context, int resLayoutID, ArrayList<LocationState> locations) {
            super(context, resLayoutID, locations);
            this.locations = locations;
            this.filteredLocations = locations;
            this.context = context;
            this.layoutID = resLayoutID;
        }

        @Override public int getCount() {
            // A null filter result shows no rows.
            return filteredLocations == null ? 0 : filteredLocations.size();
        }

        @Override public LocationState getItem(int position) {
            return this.filteredLocations.get(position);
        }

        @Override public long getItemId(int position) {
            // Ids are positions within the filtered list, so the same state can get different ids
            // as the search text changes.
            return position;
        }

        /**
         * Reuses convertView when given and otherwise inflates list_row_single_new, the layout
         * also passed as layoutID; only text1 is set, to the state name.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            LayoutInflater inflater = getLayoutInflater();

            if (convertView == null) {
                rowView = inflater.inflate(R.layout.list_row_single_new, parent, false);
            } else {
                rowView = convertView;
            }

            LocationState location = this.filteredLocations.get(position);

            TextView text1 = (TextView) rowView.findViewById(R.id.text1);
            text1.setText(location.state);

            return rowView;
        }

        @Override public Filter getFilter() {
            return mFilter;
        }

        private class ItemFilter extends Filter {

            /**
             * Keeps states whose name starts with the typed text, ignoring case. Typing ne keeps
             * New York and Nevada but drops Maine, whose first two letters are Ma. Empty text
             * matches every state, so clearing the box restores the full list.
             */
            @Override protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                // Works on a copy of the full list, never on filteredLocations, so each search
                // starts from all states.
                ArrayList<LocationState> list = new ArrayList<LocationState>(locations);
                int count = list.size();
                final ArrayList<LocationState> nlist = new ArrayList<LocationState>(count);
                String filterableString;

                for (int i = 0; i < count; i++) {
                    String state = list.get(i).state;
                    // names shorter than the typed text can't match
                    if (state.length() < filterString.length()) {
                        continue;
                    }
                    filterableString = state.substring(0, filterString.length());//filter first few letters
                    if (filterableString.toLowerCase().equalsIgnoreCase(filterString)) {
                        nlist.add(list.get(i));
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

                return results;
            }

            @Override protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering, replacing the shown rows and
                // redrawing the list.
                filteredLocations = (ArrayList<LocationState>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
