/*
 * Shows a patient's insurance card fields (BIN, PCN, group number and cardholder ID) from a JSON
 * object string passed in the intent. onCreate parses the string and then calls setTextView, which
 * binds the layout's views and fills or hides each title/value pair. A field whose value reads as
 * "null" is hidden, and when all four read that way the whole block is hidden and the no_insurance
 * message is shown. Parse and lookup failures are logged to Crashlytics rather than thrown.
 * onCreateOptionsMenu titles the screen with the first name when one is given.
 */
package com.gallara.rxlocal.ui.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceActivity extends BaseSecureCustomActionMenuActivity
{

    /**
     * Intent extra keys; the insurance data is expected as a JSON object string under
     * JSON_INSURANCE.
     */
    public static String JSON_INSURANCE = "jsonInsurance";
    public static String ARG_PATIENT_NAME = "patientName";
    public static String ARG_FIRST_NAME = "firstName";

    /**
     * Each title view is hidden together with its value view, so a label never shows without a
     * value.
     */
    TextView binTitle, pcnTitle, groupTitle, memberTitle;
    TextView binInfo, pcnInfo, groupInfo, memberInfo, no_insurance;
    RelativeLayout text;
    JSONObject jsonInsurance;

    String patientName;
    String firstName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TAG = "InsuranceActivity";
        RxLocalApp.from(this).inject(this);
        setContentView(R.layout.activity_profile_insurance);

        patientName = getIntent().getStringExtra(ARG_PATIENT_NAME);
        firstName = getIntent().getStringExtra(ARG_FIRST_NAME);

        try {
            // On failure jsonInsurance stays null; setTextView still runs and its first getString
            // throws a NullPointerException that is caught there.
            jsonInsurance = new JSONObject(getIntent().getExtras().getString(JSON_INSURANCE));
        }catch(Exception e){
            Crashlytics.logException(e);
        }
        // Must come after setContentView, since setTextView looks its views up in that layout.
        setTextView();
    }

    public void setTextView()
    {
        // Find TextViews XML Objects to be changed
        binInfo = (TextView) findViewById(R.id.bin_info);
        pcnInfo = (TextView) findViewById(R.id.pcn_info);
        groupInfo = (TextView) findViewById(R.id.group_info);
        memberInfo = (TextView) findViewById(R.id.member_id_info);
        no_insurance = (TextView) findViewById(R.id.no_insurance);
        binTitle = (TextView) findViewById(R.id.bin);
        pcnTitle = (TextView) findViewById(R.id.pcn);
        groupTitle = (TextView) findViewById(R.id.group);
        memberTitle = (TextView) findViewById(R.id.member_id);
        text = (RelativeLayout) findViewById(R.id.text);

        try
        {
            //If no insurance info exists, then print below
            if (jsonInsurance.getString("BIN").equals("null") && jsonInsurance.getString("PCN").equals("null") && jsonInsurance.getString("GroupNumber").equals("null") && jsonInsurance.getString("CardHolderID").equals("null"))
            {
                // INVISIBLE keeps the block's space in the layout, whereas the per-field branches
                // below use GONE so the remaining rows close up.
                text.setVisibility(View.INVISIBLE);
                no_insurance.setVisibility(View.VISIBLE);
            }
            else
            {
                // BIN
                if(!jsonInsurance.getString("BIN").equals("null"))
                    binInfo.setText(jsonInsurance.getString("BIN"));
                else
                {
                    // Each field is checked on its own; for example BIN "null", PCN "null",
                    // GroupNumber "123" and CardHolderID "null" leave only the group row visible.
                    binTitle.setVisibility(View.GONE);
                    binInfo.setVisibility(View.GONE);
                }
                // PCN
                if(!jsonInsurance.getString("PCN").equals("null"))
                    pcnInfo.setText(jsonInsurance.getString("PCN"));
                else
                {
                    pcnTitle.setVisibility(View.GONE);
                    pcnInfo.setVisibility(View.GONE);
                }
                // GroupNumber
                if(!jsonInsurance.getString("GroupNumber").equals("null"))
                    groupInfo.setText(jsonInsurance.getString("GroupNumber"));
                else
                {
                    groupTitle.setVisibility(View.GONE);
                    groupInfo.setVisibility(View.GONE);
                }
                // CardHolderID
                if(!jsonInsurance.getString("CardHolderID").equals("null"))
                    memberInfo.setText(jsonInsurance.getString("CardHolderID"));
                else
                {
                    memberTitle.setVisibility(View.GONE);
                    memberInfo.setVisibility(View.GONE);
                }
            }
        }
        catch(JSONException | NullPointerException ex){
            // A missing key throws JSONException partway through, so fields handled before it keep
            // their values and the rest keep the layout's defaults.
            Crashlytics.logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // setup ActionMenu
        super.removeActionMenuRight();
        super.setBlueBackArrowPressedColors();
        // Set the Title of the new Activity
        if(firstName != null)
        {
            // For a first name "A" the title reads "A's Insurance".
            super.setActionMenuActionTitleText(firstName + "'s Insurance");
        }
        else
        {
            super.setActionMenuActionTitleText("Insurance");
        }
        super.setActionMenuActionTextColor(R.color.theme_primary);
        super.setActionMenuLeftIcon(R.drawable.ic_blue_back_arrow);

        super.autoSizeActionMenuTitle(12);

        return true;
    }
    @Override
    public void actionMenuActionLeft() { goBack(); }
    @Override
    public void actionMenuActionRight(){}
}
