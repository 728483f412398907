/*
 * Shows a read-only list of allergy names for one patient. The names arrive as a JSON array string
 * in the intent extras, and the screen is titled with an optional first name. onCreate parses the
 * array, setAllergiesList copies each element into allergiesList, and loadAdapter binds that list
 * to the ListView. When the array is empty, or when the extra is missing or can't be parsed, the
 * no-allergies text is shown instead.
 */
package com.gallara.rxlocal.ui.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllergiesActivity extends BaseSecureCustomActionMenuActivity
{
    /**
     * Holds the allergy strings in array order; loadAdapter binds this same list, so it must be
     * filled before loadAdapter runs.
     */
    List<String> allergiesList;
    JSONArray jsonAllergies;
    TextView noAllergies;
    String firstName;
    ArrayAdapter adapter;
    ListView listView;
    /**
     * Intent extra keys that callers must use when starting this screen: one for the JSON array
     * string, one for the title's first name.
     */
    public static String JSON_ALLERGENS = "jsonAllergens";
    public static String ARG_FIRST_NAME = "firstName";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TAG = "AllergiesActivity";

        RxLocalApp.from(this).inject(this);

        setContentView(R.layout.activity_profile_allergies);

        listView = (ListView) findViewById(R.id.list_allergies);
        // Disabling the list makes it display-only, so rows don't react to touch.
        listView.setEnabled(false);
        // Null when the extra is absent, in which case onCreateOptionsMenu falls back to the plain
        // "Allergies" title.
        firstName = getIntent().getStringExtra(ARG_FIRST_NAME);
        allergiesList = new ArrayList<>();
        try {
            // A missing extras bundle, a missing extra or text that is not a JSON array throws
            // here and ends in the catch, which shows the no-allergies text.
            jsonAllergies = new JSONArray(getIntent().getExtras().getString(JSON_ALLERGENS));
            // An empty array still reaches setAllergiesList, which then adds nothing, so the list
            // stays empty beneath the message.
            if(jsonAllergies.length()==0){
                noAllergies = (TextView) findViewById(R.id.no_allergies);
                noAllergies.setVisibility(View.VISIBLE);
            }
            setAllergiesList();
        } catch (Exception e) {
            Crashlytics.logException(e);
            noAllergies = (TextView) findViewById(R.id.no_allergies);
            noAllergies.setVisibility(View.VISIBLE);
        }
        // Runs on both the success and failure paths, so the ListView always gets an adapter,
        // which is empty when parsing failed.
        loadAdapter();


    }
    /**
     * Copies each array element with getString, so ["Peanuts","Penicillin"] becomes two rows; a
     * JSONException stops the loop but keeps the items already added.
     */
    public void setAllergiesList(){

        try {
            int i = 0;
            while (i < jsonAllergies.length()) {
                allergiesList.add(jsonAllergies.getString(i));
                i++;
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
    }
    public void loadAdapter(){
        ArrayAdapter<String> adapter;
        // With no text view id given, ArrayAdapter needs the list_row_allergies layout to be a
        // single TextView, which it fills with each string.
        adapter = new ArrayAdapter<>(this, R.layout.list_row_allergies, allergiesList);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuRight();
        super.setBlueBackArrowPressedColors();
        // A first name of "Sam" gives the title "Sam's Allergies".
        if(firstName != null){
            super.setActionMenuActionTitleText(firstName +"'s Allergies");
        }
        else{
            super.setActionMenuActionTitleText("Allergies");
        }
        super.setActionMenuActionTextColor(R.color.theme_primary);
        super.setActionMenuLeftIcon(R.drawable.ic_blue_back_arrow);
        super.autoSizeActionMenuTitle(12);
        return true;
    }

    @Override
    public void actionMenuActionLeft()
    {
        goBack();
    }

    /**
     * Left empty because the right-hand menu action is removed when the options menu is built.
     */
    @Override
    public void actionMenuActionRight()
    {

    }
}
