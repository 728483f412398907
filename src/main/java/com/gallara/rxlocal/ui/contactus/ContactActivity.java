/*
 * Shows the contact details of the location read through RxLocalPrefs: a name label, an expandable
 * list of hours, phone, email, web and address rows, and a map with a marker at the geocoded
 * address. onCreate injects the fields, reads the location, builds the row lists in
 * prepareListData and hands them to ContactUsExpandableListAdapter. The contacts list and the
 * header list are filled together in the same order, so one group position indexes both. Tapping a
 * row opens the dialer, mail, browser or map through ExternalIntentsHelper, or flips the hours
 * arrow. onMapReady later geocodes the fullAddress string built in onCreate and places the marker.
 */
package com.gallara.rxlocal.ui.contactus;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.external.ExternalIntentsHelper;
import com.gallara.rxlocal.location.LocationHours;
import com.gallara.rxlocal.location.RxLocalLocation;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.SecureActivityProxy;
import com.gallara.rxlocalmobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ContactActivity extends BaseSecureCustomActionMenuActivity implements OnMapReadyCallback {

    private final String TAG = "ContactActivity";
    private final int MENU_POS_PHONE = 1;
    private final int MENU_POS_EMAIL = 2;
    private final int MENU_POS_WEB = 3;
    private final int MENU_POS_HOURS = 4;

    ContactUsExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group rows in display order; the very same Contact instances are also added to contacts.
     */
    List<Contact> listDataHeader;
    /**
     * Maps a header Contact to its child rows; prepareListData gives an entry only to the first
     * header.
     */
    HashMap<Contact, List<HourLists>> listDataChild;
    List<HourLists> listDataHours;
    ImageView expandableArrow;
    /**
     * Kept parallel to listDataHeader, because every row is added to both at once, so the click
     * handler can look a row up by its group position.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Holds the street, a newline, then city, state and zip; it is used both as the address row's
     * text and as the geocoder query.
     */
    String fullAddress;
    TextView pharmName;

    @Inject AppConfig mAppConfig;
    @Inject LocationService mLocationService;

    /**
     * Assigned once in onCreate; prepareListData and onMapReady dereference it without a null
     * check, so it must be loaded before they run.
     */
    private RxLocalLocation rxLocalLocation;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Injection follows super.onCreate and precedes any use of mAppConfig or mLocationService;
        // the generated adapter fills both fields.
        RxLocalApp.from(this).inject(this);
        SecureActivityProxy.onCreate(this);
        setContentView(R.layout.activity_contact_us_new);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady reads fullAddress and rxLocalLocation, and both are assigned further down in
        // this method.
        mapFragment.getMapAsync(this);

        rxLocalLocation = RxLocalPrefs.getSharedPrefs(this).getLocation();
        // For example, address "12 Main St", city "Springfield", state "IL" and zip "62701" give
        // "12 Main St\n Springfield, IL 62701"; a null part is concatenated as the text null.
        fullAddress = rxLocalLocation.address + "\n "
                + rxLocalLocation.city + ", "
                + rxLocalLocation.state + " "
                + rxLocalLocation.zipCode;

        pharmName = (TextView) findViewById(R.id.pharmName);
        pharmName.setText(rxLocalLocation.getLocationName());

        // get the listview
        expListView = (ExpandableListView) findViewById(R.id.listExpandable);

        // preparing list data
        prepareListData();

        // Created after prepareListData, so the adapter receives lists that are already filled.
        listAdapter = new ContactUsExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (contacts.size() >= groupPosition) {
                    // The group position matches the contacts index because each row was added to
                    // both lists in the same step.
                    Contact contact = contacts.get(groupPosition);
                    if (contact != null) {
                        switch (contact.type) {
                            case Hours:
                                expandableArrow = (ImageView) findViewById(R.id.expandableArrow);
                                // Each tap on the hours row flips the arrow between 90 and 270
                                // degrees; any other starting angle goes to 90 first.
                                if (expandableArrow.getRotation() == 90) {
                                    expandableArrow.setRotation(270);
                                } else {
                                    expandableArrow.setRotation(90);
                                }
                                break;

                            case Web:
                                ExternalIntentsHelper.ViewWeb(contact.value);
                                break;

                            case Address:
                                if (rxLocalLocation != null) {
                                    // The map intent is sent only when street, state and city are
                                    // all present; the zip code is not checked.
                                    if (rxLocalLocation.address != null && rxLocalLocation.state != null && rxLocalLocation.city != null) {
                                        ExternalIntentsHelper.ViewMap(rxLocalLocation.getAddress(), rxLocalLocation.getCity(), rxLocalLocation.getState());
                                    }
                                }
                                break;

                            case Phone:
                                ExternalIntentsHelper.ViewDialer(contact.value);
                                break;

                            case Email:
                                // The mail helper takes an array of recipients, so the single
                                // address is wrapped and sent with a fixed subject line.
                                String[] emailaddress = {contact.value};
                                ExternalIntentsHelper.ViewEmail(emailaddress, "Question from RxLocal Patient");
                                break;
                        }
                    }
                }
                // Returning false leaves the list view to do its default expand or collapse for
                // the tapped group.
                return false;
            }
        });
    }

    /**
     * Row kinds; prepareListData creates only the Hours, Phone, Email, Web and Address rows.
     */
    public enum ContactType {
        Hours, Chat, Phone, Email, Address, Web, Fax;
    }

    /**
     * One group row: title is the text shown, value is what the click handler passes on, and
     * imageID is the icon. It keeps identity equality, which the adapter's map lookup relies on.
     */
    public class Contact {
        ContactType type;
        String title;
        String value;
        int imageID;
        int colorID = Color.BLACK;
    }


    private class Location {
        List<Contact> contacts;
        boolean primary;
        String title;
        Object tag;
    }


    /**
     * Preparing the list data
     */
    private void prepareListData() {
        // Rows are built in the fixed order hours, phone, email, web, address, and each is added
        // only when its source data is present.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHours = new ArrayList<>();

        Contact hours = new Contact();
        Contact phone = new Contact();
        Contact web = new Contact();
        Contact email = new Contact();
        Contact address = new Contact();

        LocationHours[] locationHours = rxLocalLocation.getLocationHours();

        if (locationHours != null && locationHours.length > 0) {
            hours.type = ContactType.Hours;
            hours.imageID = R.drawable.ic_clock;
            for (LocationHours lh : locationHours) {
                // The title depends only on isOpenNow, so every pass sets the same value; the
                // loop's per-entry work is building one child row.
                if (rxLocalLocation.isOpenNow) {
                    hours.title = "We're Open";
                } else {
                    hours.title = "We're Closed";
                }

                HourLists hourLists = new HourLists();

                hourLists.days = lh.getHeaderString();
                // A CLOSED_TYPE entry reads "Closed all day."; any other entry reads "Open "
                // followed by that entry's display string.
                if (lh.getType() == LocationHours.CLOSED_TYPE) {
                    hourLists.hours = "Closed all day.";
                } else {
                    hourLists.hours = "Open " + lh.getDisplayString();
                }
                listDataHours.add(hourLists);

            }
            contacts.add(hours);
            listDataHeader.add(hours);
        }

        // The phone entry is only shown on screens narrower than tablet width
        Configuration config = getResources().getConfiguration();
        // A smallest width of 600 dp or more counts as a tablet: 600 hides the phone row and 599
        // shows it.
        boolean isTablet = ((config.smallestScreenWidthDp >= 720) | (config.smallestScreenWidthDp>=600));

        if ( !isTablet && rxLocalLocation.phoneNumber != null && !rxLocalLocation.phoneNumber.isEmpty()) {
            phone.type = ContactType.Phone;
            phone.title = rxLocalLocation.phoneNumber;
            phone.value = rxLocalLocation.phoneNumber;
            phone.imageID = R.drawable.ic_phone_blue;

            // An extension is appended as "ext" plus the extension to the title, and as a space
            // plus the extension to the dialer value. For example, 555-0100 with 12 gives the
            // title 555-0100ext 12 and the value 555-0100 12.
            if (rxLocalLocation.phoneExtension != null && !rxLocalLocation.phoneExtension.isEmpty()) {
                phone.title = phone.title + "ext " + rxLocalLocation.phoneExtension;
                phone.value = phone.value + " " + rxLocalLocation.phoneExtension;
            }
            contacts.add(phone);
            listDataHeader.add(phone);
        }

        if (rxLocalLocation.emailAddress != null && !rxLocalLocation.emailAddress.isEmpty()) {
            email.type = ContactType.Email;
            // The displayed text is cut at 25 characters, while value keeps the full address for
            // the mail intent.
            email.title = setMaxWidth(25, rxLocalLocation.emailAddress);
            email.value = rxLocalLocation.emailAddress;
            email.imageID = R.drawable.ic_email;
            contacts.add(email);
            listDataHeader.add(email);
        }

        if (rxLocalLocation.websiteAddress != null && !rxLocalLocation.websiteAddress.isEmpty()) {
            web.type = ContactType.Web;
            web.title = setMaxWidth(30, rxLocalLocation.websiteAddress.replace("http://", ""));
            web.value = rxLocalLocation.websiteAddress;
            web.imageID = R.drawable.ic_web;
            contacts.add(web);
            listDataHeader.add(web);
        }

        // The address row depends only on the street field, so city, state or zip may still be
        // null inside fullAddress.
        if (rxLocalLocation.address != null && !rxLocalLocation.address.isEmpty()) {
            address.type = ContactType.Address;
            address.title = fullAddress;
            address.value = fullAddress;
            address.imageID = R.drawable.ic_location;
            contacts.add(address);
            listDataHeader.add(address);
        }

        // The first header becomes the owner of the hours children, and the adapter reports
        // children only for group 0. If there are no hours, the first header is whichever row was
        // added first instead; with no rows at all there is no group to own them.
        if (!listDataHeader.isEmpty()) {
            listDataChild.put(listDataHeader.get(0), listDataHours); // Header, Child data
        }

    }

    /**
     * Strings of length max or more are cut to their first max characters plus "...". With max 25,
     * a 25-character string becomes 28 characters and a 24-character one comes back unchanged;
     * null is returned as is.
     */
    private String setMaxWidth(int max, String value) {
        if (value != null) {
            if (value.length() >= max ) {
                value = value.substring(0, max) + "...";
            }
        }
        return value;
    }

    /**
     * One child row of the hours group: the days header text and the hours text for those days.
     */
    public class HourLists {
        String days;
        String hours;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap mMap) {

        Geocoder coder = new Geocoder(this, Locale.getDefault());
        List<Address> address = null;

        // If geocoding throws or finds nothing, latitude and longitude stay 0, and both the marker
        // and the camera use those coordinates.
        double latitude = 0;
        double longitude = 0;
        String locationName = fullAddress;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(locationName, 1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            String errorMessage = "Service Not Available";
            Log.e("Geocoding", errorMessage, ioException);
        }

        // Handle case where no address was found.
        if (address == null) {
            String errorMessage = "Service Not Available";
            Log.e("Geocoding", errorMessage);
        } else if (address.size() == 0) {
            String errorMessage = "Service Not Available";
            Log.e("Geocoding", errorMessage);
        }

        if (address != null && address.size() > 0) {
            // Otherwise, get the first address
            latitude = address.get(0).getLatitude();
            longitude = address.get(0).getLongitude();
        }

        LatLng testLatLng = new LatLng(latitude, longitude);
        // Adjust for offset of pin
        LatLng LatLngCamera = new LatLng(latitude + .0015, longitude);

        // Set before the marker is added, so showInfoWindow below already uses the two-line
        // layout.
        mMap.setInfoWindowAdapter(new BiggerInfoWindowAdapter());

        //Adds pharmacy marker
        Marker markyMarker = mMap.addMarker(new MarkerOptions().position(testLatLng)
                .title(rxLocalLocation.getLocationName())
                .snippet(rxLocalLocation.getAddress()));
        // Opens the info window immediately instead of waiting for a tap on the marker.
        markyMarker.showInfoWindow();
        //move the camera now.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLngCamera, 15));

    }

    @Override
    public void actionMenuActionLeft() {
        // The left action starts the main menu with slide-in-from-left animations.
        Intent i = new Intent(ContactActivity.this, MainMenuActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Does nothing; onCreateOptionsMenu removes the right action.
     */
    @Override
    public void actionMenuActionRight() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base class builds the action menu first; the calls after it only relabel and restyle
        // it.
        super.onCreateOptionsMenu(menu);

        super.setActionMenuActionLeftText("Back");
        super.setActionMenuActionTitleText(getText(R.string.contact_us).toString());
        super.setWhiteBackArrowPressedColors();
        super.removeActionMenuRight();

        // The bold font is loaded from assets each time the menu is created and then applied to
        // the title view.
        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        TextView title = (TextView) findViewById(R.id.action_title);
        title.setTypeface(Roboto_Bold);

        return true;
    }

    private void ExecuteContact(Contact contact) {
        switch (contact.type) {

            default:
                break;
        }
    }

    /**
     * Supplies the marker's info window: it keeps the default frame and fills one two-line view
     * with the marker's title and snippet.
     */
    private class BiggerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once per adapter and reused for every marker, so each call overwrites the texts
         * from the previous one.
         */
        private View customView = getLayoutInflater().inflate(R.layout.list_row_double, null);

        @Override
        public View getInfoWindow(Marker marker) {
            // returning null keeps the default frame and uses getInfoContents
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // get references to the two text views
            TextView name  = (TextView) customView.findViewById(R.id.text1);
            TextView snippet = (TextView) customView.findViewById(R.id.text2);
            // get the name and put it in the first text view
            name.setText(marker.getTitle());
            // get the snippet and put in the second text view
            snippet.setText(marker.getSnippet());
            // return the view
            return customView;
        }
    }

}
