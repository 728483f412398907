/*
 * Shows the locations passed in the intent as a searchable list and passes the tapped location to
 * RxInfoActivity. The intent action picks the mode. With the pick action, the chosen location goes
 * back to the caller as the result intent. With the change action, it is forwarded with that
 * action and dot5 to dot7 are hidden. Otherwise RxInfoActivity is started. Text typed in
 * searchThing runs the adapter's filter, which ranks matches and replaces the list the adapter
 * shows. Item clicks read from that filtered list, so positions match what is on screen.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.gallara.rxlocal.location.RegistrationLocation;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends BaseCustomActionMenuActivity implements AdapterView.OnItemClickListener {
    @InjectView(android.R.id.list)
    ListView   listView;
    @InjectView(R.id.searchThing)
    EditText searchThing;
    /**
     * Intent extra key for the parcelable ArrayList of RegistrationLocation that fills the list.
     */
    public static final String ARG_LOCATIONS = "locations";
    private final static String LOCATION_PROPERTY_NAME = "LocationName";
    private final static String LOCATION_PROPERTY_ADDRESS = "LocationAddress";
    private List<RegistrationLocation> locations;
    private final String TAG = LocationListActivity.class.getSimpleName();
    private ArrayAdapter<RegistrationLocation> adapter;
    /**
     * Both flags are set in onCreate from the intent action; with no action, both stay false.
     */
    private boolean resultIsRequested;
    private boolean changeLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection_no_search);
        ButterKnife.inject(this);
        showHomeAsUp();
        searchThing.setHint("Search Locations");
        // The action must be read before setTabSelector, which hides dots based on changeLocation.
        String action = getIntent().getAction();
        if (action != null) {
            resultIsRequested = action.equals("action_pick_location");
            changeLocation = action.equals("action_change_location");
        }
        setTabSelector();
        listView.setOnItemClickListener(this);
        locations = getIntent().getExtras().getParcelableArrayList(ARG_LOCATIONS);
        // The list is copied, so the adapter never holds the list taken from the intent.
        ArrayList<RegistrationLocation> locationList = new ArrayList<RegistrationLocation>(locations);
        listView.setAdapter(new LocationAdapter(this, R.layout.list_row_double_new, locationList));
        if (locations != null) {
            adapter = new LocationAdapter(this, R.layout.list_row_double_new, locationList);
            listView.setAdapter(adapter);
        }
        searchThing.addTextChangedListener(new TextWatcher() {

            // Every keystroke reruns the filter with the whole current text; Filter does the work
            // off the main thread and publishes the result on it.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RxInfoActivity.class);
        // The position indexes the filtered list the adapter currently shows, not the original
        // intent list.
        RegistrationLocation location = adapter.getItem(position);
        intent.putExtra("location", location);
        if (changeLocation)
            intent.setAction("action_change_location");
        // For the pick action the intent only carries the result; its RxInfoActivity target is not
        // started.
        if (resultIsRequested) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.setActionMenuActionTitleText(getText(R.string.select_a_location).toString());
        // No right action is shown, which matches the empty actionMenuActionRight below.
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        return true;
    }


    /**
     * Runs after setContentView. dot1, dot3 and, when changeLocation is set, dot5 to dot7 are used
     * without null checks, so the layout must contain them.
     */
    private void setTabSelector() {
        ImageView dot1;
        ImageView dot2;
        ImageView dot3;
        ImageView dot4;
        ImageView dot5;
        ImageView dot6;
        ImageView dot7;
        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        dot4 = (ImageView) findViewById(R.id.dot4);
        dot5 = (ImageView) findViewById(R.id.dot5);
        dot6 = (ImageView) findViewById(R.id.dot6);
        dot7 = (ImageView) findViewById(R.id.dot7);
        dot1.setImageResource(R.drawable.default_dot);
        dot3.setImageResource(R.drawable.selected_dot);
        if (changeLocation) {
            dot5.setVisibility(View.GONE);
            dot6.setVisibility(View.GONE);
            dot7.setVisibility(View.GONE);
        }
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {
    }

    /**
     * Adapter whose count, items and rows come from filteredLocations. That list starts as the
     * full list and is replaced by each filter result, while allLocations stays the full list for
     * every search.
     */
    private class LocationAdapter extends ArrayAdapter<RegistrationLocation>  implements Filterable {
        private Context context;
        private ArrayList<RegistrationLocation> allLocations;  // All locations, kept so the unfiltered values can be searched again after the filter text changes
        private ArrayList<RegistrationLocation> filteredLocations;  // Values currently displayed in the list
        private int layoutID;
        private ItemFilter mFilter = new ItemFilter();

        public LocationAdapter(Context context, int resLayoutID, ArrayList<RegistrationLocation> locations) {
            // getCount and getItem read from filteredLocations rather than the ArrayAdapter's own list
            super(context, resLayoutID, locations);
            this.allLocations = locations;
            this.filteredLocations = locations;
            this.context = context;
            this.layoutID = resLayoutID;
        }

        @Override
        public int getCount() {
            // Zero rows while filteredLocations is null.
            return filteredLocations == null? 0 : filteredLocations.size();
        }

        @Override
        public RegistrationLocation getItem(int position) {
            return filteredLocations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in the current filtered list, so they change whenever the filter
            // result changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            LayoutInflater inflater = getLayoutInflater();
            // Recycled rows are reused as they are; only their two texts are reset, the name in
            // text1 and the address in text2.
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.list_row_double_new, parent, false);
            }
            RegistrationLocation location = filteredLocations.get(position);
            TextView text1 = (TextView) rowView.findViewById(R.id.text1);
            TextView text2 = (TextView) rowView.findViewById(R.id.text2);
            text1.setText(location.locationName);
            text2.setText(location.locationAddress);
            return rowView;
            }

            @Override
        public Filter getFilter() {
            return mFilter;
        }

        private class ItemFilter extends Filter {
            /**
             * Ranks locations in passes. For each prefix of the text, longest first, it takes
             * names starting with it, then addresses, removing each match from the working copy.
             * Remaining locations whose name or address contains the full text anywhere come last.
             * For "ma", pass "ma" takes those starting with "ma"; pass "m" then takes remaining
             * ones starting with "m", even without "ma"; others containing "ma" follow. An empty
             * text skips the passes and keeps every location in order.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
              // constraint is user input aka 'filter string'

                //slightly complicated as it has to suppor the capability to search if the middle or beginning of a string
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                ArrayList<RegistrationLocation> list = new ArrayList<RegistrationLocation>( allLocations);// original set of ALL locations so we can repetively search locations
                int count = list.size();
                ArrayList<RegistrationLocation> nlist = new ArrayList<RegistrationLocation>(count); // this is the subset set of all locations that match filter string
                String prefix;
                int i,j;
                String filterableString;
                for ( i = 0; i < filterString.length(); i++) {
                    prefix = filterString.substring(0, filterString.length() - i);

                    for (j = 0; j < list.size(); j++) {
                        // Cutting the name to the prefix length turns contains into a starts-with
                        // test; a cut taken from a name shorter than the prefix can never contain
                        // it.
                        filterableString = list.get(j).locationName.substring(0, Math.min(prefix.length(), list.get(j).locationName.length())).toLowerCase();
                        if (filterableString.contains(prefix)) {
                            nlist.add(list.get(j));
                            // Removing a match keeps later passes from adding it a second time;
                            // j steps back so the location moved into its place is checked too.
                            list.remove(j);
                            j--;
                        }
                    }
                    for (j = 0; j < list.size(); j++) {
                        filterableString = list.get(j).locationAddress.substring(0, Math.min(prefix.length(), list.get(j).locationAddress.length())).toLowerCase();
                        if (filterableString.contains(prefix)) {
                            nlist.add(list.get(j));
                            list.remove(j);
                            j--;
                        }
                    }
                  }
                       // now search the remaining locations for filterString anywhere in name or address
                for (i = 0; i < list.size(); i++) {
                        filterableString = list.get(i).locationName;
                        String filterableString2 = list.get(i).locationAddress;

                        // Unlike the passes above, this checks the whole text anywhere in either
                        // field, and nothing is removed because each entry is visited once.
                        if (filterableString.toLowerCase().contains(filterString) ||
                            filterableString2.toLowerCase().contains(filterString)) {
                            nlist.add(list.get(i));
                        }
                    }
                    results.values = nlist;
                    results.count = nlist.size();

                        // Then return the list
              return results;
            }

            @Override
            protected void publishResults( CharSequence constraint, FilterResults results) {
                // Replacing the shown list and notifying makes getCount, getItem and getView use
                // the new matches; allLocations is left untouched.
                filteredLocations = (ArrayList<RegistrationLocation>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
