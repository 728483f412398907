/*
 * Shows the details of the first prescription in the launching intent. It fills the drug name, the
 * imprint text for side 1, side 2 and the description, a pill image loaded by URL, and a
 * two-column list of label and value pairs. The steps run in order: onCreate, then
 * loadPrescriptions, which calls findViews, loadList, fillList and fillOtherViews. The lookups in
 * findViews have to come first, because the later steps write into those views. The list adapter
 * and fillList share the details list, so the pairs that fillList adds become the rows. The action
 * bar is set up with only a back action.
 */
package com.gallara.rxlocal.ui.refill;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.reminder.RepeatType;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.inject.Inject;

public class MiniPrescriptionDetailActivity extends BaseSecureCustomActionMenuActivity {

    public static final String PRESCRIPTIONS_INTENT_EXTRA_KEY = "prescriptions";
    ImageLoader imageLoader;
    Prescription currentRx;
    ReminderManager rm;
    private TextView drugName;
    private TextView descriptionStatic;
    private ArrayAdapter adapter;
    private ListView listView;
    private ArrayList<Prescription> prescriptions;
    private TextView txtSide1;
    private TextView txtSide1Static;
    private TextView txtSide2;
    private TextView txtSide2Static;
    private ImageView imgView;
    private TextView description;
    private String reminderID;
    /**
     * Read by the adapter as its row data; fillList appends Patient, then NDC when present, then
     * Reminder when the intent asks for one.
     */
    private ArrayList<Pair<String, String>> details = new ArrayList<Pair<String, String>>();
    @Inject
    ItemService mItemService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the list under the literal "prescriptions", which has the same value as
        // PRESCRIPTIONS_INTENT_EXTRA_KEY.
        this.prescriptions = getIntent().getExtras().getParcelableArrayList("prescriptions");
        this.reminderID = getIntent().getExtras().getString("reminderId");
        setContentView(R.layout.mini_prescription_detail_activity);
        // Assigns the service from the application's config, which replaces whatever the injector
        // put in the field.
        mItemService = new ItemService(getApplicationContext(), ((RxLocalApp) getApplication()).getAppConfig());
        imageLoader = ((RxLocalApp) getApplication()).getImageLoader();
        // Only the first prescription is shown; a null or empty list leaves the layout unfilled.
        if (prescriptions != null && prescriptions.size() != 0) {
            currentRx = prescriptions.get(0);
            loadPrescriptions();
        }

    }

    protected void loadPrescriptions() {

        findViews();
        loadList();
        fillList();
        fillOtherViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Makes the left action a back label and removes the right action, so only the left action
        // can be tapped.
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        super.setActionMenuActionTitleText("Medication");
        super.setActionMenuActionLeftTextColor(R.color.white_text_selected_states);
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        return true;
    }

    @Override
    public void actionMenuActionLeft() {

        // The left action closes this screen through the base class's goBack.
        goBack();
    }

    @Override
    public void actionMenuActionRight() {

    }

    public void findViews() {

        drugName = (TextView) findViewById(R.id.drugNameMini);
        txtSide1Static = (TextView) findViewById(R.id.Side1MiniStatic);
        txtSide2Static = (TextView) findViewById(R.id.Side2MiniStatic);
        descriptionStatic = (TextView) findViewById(R.id.DescriptionMiniStatic);

        listView = (ListView) findViewById(R.id.miniPrescriptionList);
        imgView = (ImageView) findViewById(R.id.imgPillViewMini);
    }

    public void loadList() {

        // List view adapter over the label/value detail pairs
        // Inflating our custom row style in the ArrayAdapter
        adapter = new ArrayAdapter<Pair<String, String>>(this, R.layout.list_row_single_two_columns_regular, details) {
            // Rows are inflated from list_row_two_columns_top_divider here, so the layout passed
            // to the constructor is not used by this override; a recycled convertView is reused
            // instead of being inflated again.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = getLayoutInflater();

                View rowView = convertView;
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.list_row_two_columns_top_divider, parent, false);
                }

                Pair<String, String> KVP = details.get(position);

                TextView label1 = (TextView) rowView.findViewById(R.id.text1);
                label1.setText(KVP.first);
                label1.setTextSize(17);

                TextView label2 = (TextView) rowView.findViewById(R.id.text2);
                label2.setText(KVP.second);
                label2.setTextSize(17);

                // Sets a minimum line count from the value's length. Above 60 characters it gives
                // 4 lines, above 40 gives 3, above 20 gives 2, and at 20 or fewer the row keeps
                // its current settings. For example, a 45-character value gets 3 lines.
                if (label2.length() > 60) {
                    label2.setSingleLine(false);
                    label2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    label2.setMinLines(4);
                }
                else if (label2.length() > 40) {
                    label2.setSingleLine(false);
                    label2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    label2.setMinLines(3);
                }
                else if (label2.length() > 20) {
                    label2.setSingleLine(false);
                    label2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    label2.setMinLines(2);
                }

                return rowView;
            }

        };

        listView.setAdapter(adapter);
    }

    public void fillList() {

        details.add(new Pair<String, String>("Patient", currentRx.getPatientName()));
        if (currentRx.getNDC() != null) {
            details.add(new Pair<String, String>("NDC", currentRx.getNDC()));
        }

        // The Reminder row is added only when the intent sets incomingReminder to true; the
        // reminder is then looked up by the reminderId extra.
        if (getIntent().getExtras().getBoolean("incomingReminder", false)) {
            RxLocalApp app = (RxLocalApp) getApplication();
            rm = app.getReminderManager();

            Reminder reminder = rm.getById(reminderID);
            // create string version of reminder timing
            String reminderString = "";

            // Builds the schedule prefix from the repeat type; every branch ends with "at", so the
            // times follow directly. ONCE gets only " at ".
            if (reminder.getRepeatType().equals(RepeatType.DAILY)) {
                reminderString += "Daily ";
                reminderString += "at ";
            }
            else if (reminder.getRepeatType().equals(RepeatType.WEEKLY)) {
                ArrayList<Integer> days = reminder.getDays();
                reminderString += "Weekly on ";
                for (int i = 0; i < days.size(); i++) {
                    // Maps day numbers to short names, with 0 as Sunday and 1 to 6 as Monday to
                    // Saturday; for example, days [1, 3] give "Weekly on M W  at ".
                    if (days.get(i) == 1) {
                        reminderString += "M ";
                    }
                    else if (days.get(i) == 2) {
                        reminderString += "T ";
                    }
                    else if (days.get(i) == 3) {
                        reminderString += "W ";
                    }
                    else if (days.get(i) == 4) {
                        reminderString += "Th ";
                    }
                    else if (days.get(i) == 5) {
                        reminderString += "F ";
                    }
                    else if (days.get(i) == 6) {
                        reminderString += "Sa ";
                    }
                    else if (days.get(i) == 0) {
                        reminderString += "Su ";
                    }
                }
                reminderString += " at ";
            }
            else if (reminder.getRepeatType().equals(RepeatType.MONTHLY)) {
                String dayEnding;
                // Days 1, 2 and 3 get "st", "nd" and "rd", and any other day number gets "th".
                if (reminder.getDayOfMonth() == 1) {
                    dayEnding = "st";
                }
                else if (reminder.getDayOfMonth() == 2) {
                    dayEnding = "nd";
                }
                else if (reminder.getDayOfMonth() == 3) {
                    dayEnding = "rd";
                }
                else {
                    dayEnding = "th";
                }

                reminderString += "Monthly on the " + Integer.toString(reminder.getDayOfMonth()) + dayEnding + " at ";
            }
            else if (reminder.getRepeatType().equals(RepeatType.ONCE)) {
                reminderString += " at ";
            }

            // Pads minutes to two digits, so 5 prints as "05".
            NumberFormat formatter = new DecimalFormat("00");

            for (int i = 0; i < reminder.getTimes().size(); i++) {

                @SuppressWarnings("deprecation")
                int hourOfDay = reminder.getTimes().get(i).getHours();

                @SuppressWarnings("deprecation")
                int minute = reminder.getTimes().get(i).getMinutes();
                // Each time after the first is preceded by ", ", so several reminder times form
                // one comma-separated list.
                if (i > 0) {
                    reminderString += ", ";
                }
                // Converts 24-hour values to 12-hour values: hour 0 becomes 12 AM, 1 to 11 stay
                // AM, 12 is PM, and 13 to 23 drop 12 and become PM. For example, 13:30 gives "1:30
                // PM" and 0:05 gives "12:05 AM".
                if (hourOfDay == 0) {

                    reminderString += Integer.toString(12) + ":" + formatter.format(minute) + " AM";
                }
                else if (hourOfDay != 0 && hourOfDay < 12) {

                    reminderString += Integer.toString(hourOfDay) + ":" + formatter.format(minute) + " AM";
                }
                else if (hourOfDay == 12) {

                    reminderString += Integer.toString(hourOfDay) + ":" + formatter.format(minute) + " PM";

                }
                else if (hourOfDay > 12) {

                    reminderString += Integer.toString(hourOfDay - 12) + ":" + formatter.format(minute) + " PM";

                }

            }
            details.add(new Pair<String, String>("Reminder", reminderString));
        }
    }

    public void fillOtherViews() {

        drugName.setText(currentRx.getDrugName());

        // Each imprint field is shown as a bold black label followed by its value, rendered
        // through Html.fromHtml. An empty value hides the view with INVISIBLE, so the layout keeps
        // its space.
        if (!currentRx.getItemImprintSide1().isEmpty()) {
            String Side1Text = "<b><font color='#000000'>Side 1: </b></font color>" + currentRx.getItemImprintSide1();

            txtSide1Static.setText(Html.fromHtml(Side1Text));
            Log.d("nullValue", currentRx.getItemImprintSide1());
        }
        else{
            Log.d("nullValue", "Side 1 null or empty");
            txtSide1Static.setVisibility(View.INVISIBLE);
        }

        if (!currentRx.getItemImprintSide2().isEmpty()) {
            String Side2Text = "<b><font color='#000000'>Side 2: </b></font color>" + currentRx.getItemImprintSide2();
            txtSide2Static.setText(Html.fromHtml(Side2Text));
        }
        else{
            Log.d("nullValue", "Side 2 null or empty");
            txtSide2Static.setVisibility(View.INVISIBLE);
        }

        if (!currentRx.getItemImprintDescription().isEmpty()) {

            String descriptText = "<b><font color='#000000'>Description: </b></font color>" + currentRx.getItemImprintDescription();
            descriptionStatic.setText(Html.fromHtml(descriptText));
        }
        else{
            Log.d("nullValue", "escriptiond null or empty");
            descriptionStatic.setVisibility(View.INVISIBLE);
        }
        
        String imageUrl;
        SecurityToken token;
        // The image URL is built with the user's current security token and the prescription's
        // NDC, and null is passed when there is no NDC; the loader then shows the image in
        // imgView.
        token = RxLocalPrefs.getSharedPrefs(((RxLocalApp) getApplication())).getSecurityToken();

        if (currentRx.getNDC() != null) {
            imageUrl = mItemService.getItemUrl(token, currentRx.getNDC());
            imageLoader.DisplayImage(imageUrl, imgView);
        }
        else {
            imageUrl = mItemService.getItemUrl(token, null);
            imageLoader.DisplayImage(imageUrl, imgView);
        }

    }

}
