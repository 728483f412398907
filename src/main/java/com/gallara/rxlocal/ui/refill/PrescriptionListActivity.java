package com.gallara.rxlocal.ui.refill;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.patient.Patient;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.RxLocalLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This activity shows a patient's prescriptions, grouped into active, recently submitted and
 * doctor approval required, and lets the user select prescriptions to refill.
 */
public class PrescriptionListActivity extends BaseSecureCustomActionMenuActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Bundle key for the Patient parcelable, read from the launching intent and from saved state.
     */
    public static String ARG_PATIENT = "patient";
    /**
     * Bundle key for the flat list positions that were checked, restored through
     * setCheckedPositions.
     */
    public static String ARG_CHECKED_POSITIONS = "selectedPatients";
    /**
     * Bundle keys for the prescriptions checked by tapping their rows and for count.
     */
    public static String ARG_SELECTED_PRESCRIPTIONS = "selectedPrescriptions";
    public static String ARG_COUNT = "count";
    Boolean allowRefill;
    /**
     * True only when the active group holds the single "None Available" placeholder;
     * getPrescription, getChildView and isChildSelectable all branch on it.
     */
    Boolean noneAvailableBool = false;
    RxLocalPrefs prefs;

    Prescription noneAvailable; // Placeholder row shown when no prescriptions are available for refill
    /** Binds the mListView */
    @InjectView(android.R.id.list) ExpandableListView mListView;

    private final int MENU_INFO = 0;
    private final int MENU_REFILL = 1;
    private Patient patient;
    ArrayList<List<Prescription>> groupList;
    ArrayList<Prescription> selectedPrescriptions;
    private ActionMode mActionMode;
    /**
     * Number of checked rows, and it alone decides the Continue bar colours. onChildClick moves it
     * by one per toggle, and checkall adds the active-group size and then one more per newly added
     * prescription, so it can run above the number actually selected.
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = "PrescriptionListActivity";
        setContentView(R.layout.activity_prescription_list);

        showHomeAsUp();


        ButterKnife.inject(this); // Now binds with  provided View
        prefs = RxLocalPrefs.getSharedPrefs(this); // Gets a static reference to the shared pref class
        // When true, rows outside the active group also get a visible checkbox and the recently
        // submitted group stays selectable.
        allowRefill = prefs.getSecurityToken().location.rxLocalRefillsAllowRecentlyFilled; // Initializes bool to allowed refills or not
        noneAvailable = new Prescription(); // Initializes Object instance

        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setLongClickable(true);
        mListView.setItemsCanFocus(false);
        mListView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);

        selectedPrescriptions = new ArrayList<>();

        groupList = new ArrayList<>();

        // Checked positions are restored in onRestoreInstanceState, once the adapter is set and
        // the list's groups are expanded again.
        if(savedInstanceState != null) {
            this.patient = savedInstanceState.getParcelable(ARG_PATIENT);
            selectedPrescriptions = savedInstanceState.getParcelableArrayList(ARG_SELECTED_PRESCRIPTIONS);
            count = savedInstanceState.getInt(ARG_COUNT);
        } else
            this.patient = getIntent().getExtras().getParcelable(ARG_PATIENT);


        // The group list must be built before the adapter is created, because the adapter keeps
        // this same list instance.
        setUpGroupList();
        loadAdapter();
        setContinueColor();
    }

    /**
     * Styles the Continue bar as enabled when count is above zero and greyed out otherwise. It
     * only changes appearance; the click handler on the bar does its own empty check.
     */
    public void setContinueColor() {
        Button contBtn = (Button)findViewById(R.id.continueButton);
        ImageButton whiteArrow = (ImageButton)findViewById(R.id.whiteArrowButton);
        RelativeLayout lnlayprescriptionList = (RelativeLayout)findViewById(R.id.linearLayoutPrescriptionList);
        if(count > 0)
        {
            contBtn.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
            contBtn.setBackgroundColor(getResources().getColor(R.color.theme_primary));
            whiteArrow.setBackgroundColor(getResources().getColor(R.color.theme_primary));
            whiteArrow.setBackgroundResource(R.drawable.white_back_arrow);
            lnlayprescriptionList.setBackgroundColor(getResources().getColor(R.color.theme_primary));
            whiteArrow.setScaleX(.3f);
            whiteArrow.setScaleY(.3f);
        }
        else
        {
            contBtn.setTextColor(getResources().getColor(R.color.dots));
            contBtn.setBackgroundColor(getResources().getColor(R.color.dot_grey));
            whiteArrow.setBackgroundColor(getResources().getColor(R.color.dot_grey));
            lnlayprescriptionList.setBackgroundColor(getResources().getColor(R.color.dot_grey));
            whiteArrow.setBackgroundResource(R.drawable.grey_back_arrow);
            whiteArrow.setScaleX(.2f);
            whiteArrow.setScaleY(.3f);
        }
    }

    /**
     * Builds the groups in a fixed order: active (or the placeholder) first, then recently
     * submitted and expired only when they are non-empty. If recently submitted is empty, expired
     * lands at index 1.
     */
    public ArrayList setUpGroupList(){
        prefs.setRefillEmail(patient.emailAddress); //get patient email and store in prefs
        //Adding Prescriptions to grouplist//
        if(patient.availableForRefillPrescriptions.size() == 0){ // if no prescriptions are available to refill
            noneAvailable.drugName = "None Available"; //Create Object with correct values
            noneAvailable.dispensedItemName = "";
            noneAvailable.refillsRemaining = 0;
            ArrayList<Prescription> noneAvailableList = new ArrayList<>(); //Instantiating new ArrayList
            noneAvailableList.add(noneAvailable); //add item to new list
            noneAvailableBool = true; //set bool to true for check later
            groupList.add(noneAvailableList); // adding item to group
        }
        else {
            groupList.add(patient.availableForRefillPrescriptions); // add Active list
        }

        if(patient.previouslyRequestedPrescriptions.size() != 0){ // if there are prescriptions in the recently submitted section
            groupList.add(patient.previouslyRequestedPrescriptions); // add Recently Submitted list
        }

        if(patient.expiredPrescriptions.size() != 0){ // if there are prescriptions in the Contact Dr Before Refill section
            groupList.add(patient.expiredPrescriptions); // add Contact Dr Before Refill list
        }

        return groupList;
    }


    @Override
    public void onSaveInstanceState(Bundle state) {
        // Saving state also clears the stored refill comment.
        prefs.setRefillComment(""); // clear Refill Comments string

        super.onSaveInstanceState(state);
        if(this.patient != null)
            state.putParcelable(ARG_PATIENT, this.patient);
        state.putParcelableArrayList(ARG_SELECTED_PRESCRIPTIONS, selectedPrescriptions);
        state.putInt(ARG_COUNT, count);

        // Positions are saved only when at least one item id is checked, so an empty selection
        // restores nothing.
        if(mListView.getCheckedItemIds().length > 0)
            state.putIntegerArrayList(ARG_CHECKED_POSITIONS, getCheckedPositions());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The list view has its groups expanded again by now, so the saved flat positions name
        // the same rows; this may start the action mode.
        setCheckedPositions(savedInstanceState.getIntegerArrayList(ARG_CHECKED_POSITIONS));
    }

    /**
     * Collects only the positions whose value is true. For example, keys {2,5} with values
     * {true,false} give [2].
     */
    private ArrayList<Integer> getCheckedPositions() {
        ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
        SparseBooleanArray array = mListView.getCheckedItemPositions();
        for(int i = 0; i < array.size(); i++) {
            int pos = array.keyAt(i);
            boolean isChecked = array.valueAt(i);

            if(isChecked)
                checkedPositions.add(pos);

        }
        return checkedPositions;
    }

    /**
     * A null list, which happens when nothing was saved, leaves the check state and the action
     * mode unchanged.
     */
    private void setCheckedPositions(ArrayList<Integer> checkedPositions) {
        if(checkedPositions != null) {
            for(int i : checkedPositions)
                mListView.setItemChecked(i, true);

            refreshActionMode();
        }
    }

    private void loadAdapter() {
        mListView.setAdapter(new PrescriptionListAdapter(groupList));
    }

    /**
     * Maps a group and child position back to the patient's lists: 0 is active, then the
     * recently submitted list when shown, anything else is expired. It returns null for an empty list and
     * always returns the placeholder for group 0 while noneAvailableBool is set.
     */
    private Prescription getPrescription(int groupPosition, int childPosition) {
        if(groupPosition == 0) { // Active Prescription
            if(noneAvailableBool) // return noneAvailable whenever noneAvailableBool == true
                return noneAvailable;
            else if(!patient.availableForRefillPrescriptions.isEmpty()) // if its not none
                return patient.availableForRefillPrescriptions.get(childPosition);
        }
        else if(groupList.get(groupPosition) == patient.previouslyRequestedPrescriptions) {
            if(!patient.previouslyRequestedPrescriptions.isEmpty())
                return patient.previouslyRequestedPrescriptions.get(childPosition);
        }
        else {
            if(!patient.expiredPrescriptions.isEmpty())
                return patient.expiredPrescriptions.get(childPosition);
        }
        // Reached if group empty or Rx none
        return null;
    }


    /**
     * Opens the details screen for everything in selectedPrescriptions, which can be an empty
     * list.
     */
    private void viewPrescriptionDetails() {
        ArrayList<Prescription> prescriptions = selectedPrescriptions;
        Intent i = new Intent(this, PrescriptionDetailActivity.class);
        i.putExtra("prescriptions", prescriptions);
        startActivity(i);
    }

    private void viewPrescriptionDetails(Prescription rx) {
        ArrayList<Prescription> prescriptions = new ArrayList<>();
        // drugName is dereferenced before the null check runs, so rx must not be null when it
        // reaches this line.
        if (!rx.drugName.equals("None Available") && rx != null) { // skip the None Available placeholder
            prescriptions.add(rx);
        }
        else
            return;
        Intent i = new Intent(this, PrescriptionDetailActivity.class);
        i.putExtra("prescriptions", prescriptions);
        startActivity(i);
    }

    private void loadPickupOptions(Prescription rx) {
        ArrayList<Prescription> list = new ArrayList<>();
        list.add(rx);
        loadPickupOptions(list);
    }

    /**
     * Does nothing for a null or empty selection. Otherwise it hands the selection on, and index 0
     * is guaranteed to exist.
     */
    private void loadPickupOptions() {
        if(selectedPrescriptions == null)
        {
        }
        else if(selectedPrescriptions.size() == 0)
        {
        }
        else
        {
            loadPickupOptions(selectedPrescriptions);
        }
    }

    /**
     * The list must be non-empty because get(0) is read. Only the first element is compared with
     * the placeholder name.
     */
    private void loadPickupOptions(ArrayList<Prescription> prescriptions) {
        int previouslyRequestedRxCount = 0;

        if (!prescriptions.get(0).drugName.equals("None Available")) { // if no prescriptions are available return
            for(Prescription rx : prescriptions) {
                // contains relies on Prescription equality. The resulting count is never read
                // afterwards.
                if(patient.previouslyRequestedPrescriptions.contains(rx))
                    previouslyRequestedRxCount++;
            }

            Intent i = new Intent(this, PickupOptionsActivity.class);
            // The same key is written three times; each put replaces the previous value, so a
            // single list is sent.
            i.putParcelableArrayListExtra("prescription", prescriptions);
            i.putParcelableArrayListExtra("prescription", prescriptions);
            i.putParcelableArrayListExtra("prescription", prescriptions);
            i.putExtra("Email", patient.emailAddress);
            startActivity(i);
        }
    }

    /**
     * Keeps the contextual action bar in step with the checked item ids: it starts on the first
     * check, finishes at zero, and updates the title with the singular or plural string.
     */
    private void refreshActionMode() {
        int checkedCount = mListView.getCheckedItemIds().length;

        if(checkedCount > 0 && mActionMode == null)
            mActionMode = startSupportActionMode(new PrescriptionListActionMode()); // turned on CAB
        if(checkedCount == 0 && mActionMode != null) {
            mActionMode.finish(); // hide CAB
            mActionMode = null;
        }
        if(mActionMode != null) {
            // set up CAB title
            int i = checkedCount == 1 ? R.string.n_refill : R.string.n_refills;
            mActionMode.setTitle(String.format(getString(i), checkedCount));
        }
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the default expand and collapse behaviour run.
        return false;
    }


    /**
     * Toggles the row checkbox directly instead of the list's checked state, so refreshActionMode
     * is not called from here. count changes by exactly one per tap, even for a null or
     * placeholder rx.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CheckBox chkBox = (CheckBox)v.findViewById(R.id.checkBox);
        chkBox.toggle();

        Prescription rx = getPrescription(groupPosition, childPosition);

        if(chkBox.isChecked()){ // if it was just checked
            count++;
            Log.d("Count", String.valueOf(count));
            setContinueColor();
        }
        if(!chkBox.isChecked()){ // if it was just unchecked
        count--;
        Log.d("Count", String.valueOf(count));
        setContinueColor();}
        // The contains checks keep selectedPrescriptions free of duplicates.
        if(rx != null) {
            if(chkBox.isChecked()) {
                if(!selectedPrescriptions.contains(rx))
                    selectedPrescriptions.add(rx);
            }
            else if(selectedPrescriptions.contains(rx))
                selectedPrescriptions.remove(rx);
        }
        // Returning true marks the click as handled.
        return true;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int flatPos, long id) {
        boolean handled=false;

        // Only child rows respond to a long press; group headers return false so the default
        // handling runs. The id is the packed position reported by the expandable list.
        if(ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            boolean isChecked = mListView.isItemChecked(flatPos);

            mListView.setItemChecked(flatPos, !isChecked ? true : false); // changes isChecked
            refreshActionMode();

            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu); // calling parent script
        super.setActionMenuActionLeftText(getText(R.string.back).toString()); // Setting action bar button text, Back
        super.setActionMenuActionTitleText(getText(R.string.select_medications).toString()); // Setting action bar Title text, Select Medications
        super.removeActionMenuRight(); // Removing the right action bar button
        super.setWhiteBackArrowPressedColors(); // Calls method that sets Back Buttons press colors
        super.autoSizeActionMenuTitle(12);
        TextView selectAll = (TextView) findViewById(R.id.selectall);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkall();
            }
        });
        return true;
    }

    @OnClick(R.id.linearLayoutPrescriptionList)
    public void onlnLayClick(View v) {
        loadPickupOptions();
    }

    /**
     * Visits every row of every group, on screen or not, and selects each one whose checkbox
     * getChildView shows (the rows isChildSelectable allows); the rows are then drawn again,
     * checked.
     */
    public void checkall(){ // goes through and checks all checkboxes
        upCount();
        PrescriptionListAdapter adapter = (PrescriptionListAdapter) mListView.getExpandableListAdapter();
        for(int g = 0 ; g < adapter.getGroupCount(); g++){
            for(int c = 0 ; c < adapter.getChildrenCount(g); c++){
                Log.d("Count" , String.valueOf(count));
                if (adapter.isChildSelectable(g, c)) { // if checkbox is visible
                    Prescription rx = adapter.getChild(g, c);
                    if(!selectedPrescriptions.contains(rx)) {
                        selectedPrescriptions.add(rx);
                        count++;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

        setContinueColor();
    }

    /**
     * Adds the full size of the active list to count before checkall adds per-row increments.
     */
    public void upCount(){
        Log.d("upCountbefore", String.valueOf(count));
        count +=patient.availableForRefillPrescriptions.size();
        Log.d("upCountafter", String.valueOf(count));
    }

    @Override
    public void actionMenuActionLeft() {
        // Clears the stored refill email that setUpGroupList wrote before leaving.
        prefs.setRefillEmail("");
        goBack();
    }

    @Override
    public void actionMenuActionRight() {
    }

    public void onDrApprovalClick(View view){

        showOkDialog(getString(R.string.explanation), getString(R.string.explanation2));
    }

    public void onTooEarlyClick(View view){

        showOkDialog(getString(R.string.explanation), getString(R.string.explanation2));
    }

    /*
     * Populates the expandable list view with the prescription groups.
     * Each row (list_row_triple.xml) has three text views:
     * 1 for rx name, 2 for the generic substitution, 3 for the rx #,
     * 1 checkbox for selecting
     * 1 image for details
     */
    private final class PrescriptionListAdapter extends BaseExpandableListAdapter {
        private ArrayList<List<Prescription>> groupList; // List of group headers
        private List<Prescription> childList;

        PrescriptionListAdapter(ArrayList<List<Prescription>> groupList) {
            this.groupList = groupList;
        }

        @Override
        public Prescription getChild(int groupPosition, int childPosition) {
            // Caches the group's list in the shared childList field as a side effect.
            childList = groupList.get(groupPosition);
            return childList.get(childPosition);
        }

        /**
         * Child ids come from the prescription's hash code, and hasStableIds returns true on the
         * strength of that.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).hashCode();
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = getLayoutInflater();
            final RelativeLayout rowView;
            // Reuses recycled rows, so every visibility and colour set below has to be reset on
            // each bind; otherwise state from an earlier row carries over.
            if(view == null) {
                rowView = (RelativeLayout) inflater.inflate(R.layout.list_row_triple, viewGroup, false); //Inflating rowvieww
            } else {
                rowView = (RelativeLayout) view;
            }

            final Prescription rx = getChild(groupPosition, childPosition); // Getting current prescription
            // Find the text view for record name
            TextView lblTitle = (TextView) rowView.findViewById(R.id.txtName);
            // Find the text view for record descriptions
            TextView lblDescription = (TextView) rowView.findViewById(R.id.subTxtName);
            TextView lblDescription2 = (TextView) rowView.findViewById(R.id.subTxtName2);

            // check to see if its generic
            if(rx.isGeneric())
            {

                lblTitle.setText(rx.getDispensedItemName());
                lblDescription.setText(getString(R.string.substitution_for) + rx.getDrugName());
                lblDescription.setVisibility(View.VISIBLE);
                lblDescription2.setText(getString(R.string.Rx) + rx.getRxNumber());
                lblDescription2.setVisibility(View.VISIBLE);
            }
            else if(rx.drugName.equals("None Available"))
            {
                lblTitle.setText("None Available");
                lblDescription.setVisibility(View.GONE);
                lblDescription2.setVisibility(View.GONE);
            }
            else
            {
                lblTitle.setText(rx.getDrugName());
                lblDescription.setVisibility(View.GONE);
                lblDescription2.setText("Rx " + rx.getRxNumber());
                lblDescription2.setVisibility(View.VISIBLE);
            }
            CheckBox chkBox = (CheckBox) rowView.findViewById(R.id.checkBox); // getting checkbox
            // The check state comes from selectedPrescriptions, not from the list view, so
            // recycled rows show the correct state.
            chkBox.setChecked(selectedPrescriptions.contains(rx));

            // check if prescription can be refilled
            if(groupPosition == 0 || allowRefill) { // if its the Active Prescription group or if allowRefills is true
                if(rx.drugName.equals("None Available")){ //If there was none available, hide checkbox
                    chkBox.setVisibility(View.INVISIBLE);
                }
                else{ // otherwise show checkbox
                    chkBox.setVisibility(View.VISIBLE);
                }
            }else { //Hide checkbox
                chkBox.setVisibility(View.INVISIBLE);
            }
            // Group 0 rows are greyed; rows from other groups have no background, also when the
            // view is recycled from a group 0 row.
            if(groupPosition == 0){ // if its the Active Prescription group: Grey out background
                rowView.setBackgroundColor(getResources().getColor(R.color.lighter_grey));

            }
            else
                rowView.setBackgroundColor(Color.TRANSPARENT);

            ((ImageView) rowView.findViewById(R.id.icon)).setTag(rx); // setting tag to Rx that corresponds
            ((ImageView) rowView.findViewById(R.id.icon)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // when details button is clicked
                    if (v != null) {
                        Prescription rx = (Prescription) v.getTag(); // getting call from tagged button
                        if (rx != null) {
                            viewPrescriptionDetails(rx); // call to this function
                        }
                    }
                }
            });

            // The placeholder row hides its details icon; every other row shows it.
            if(noneAvailableBool == true && groupPosition == 0) // if no prescriptions are available to refill
                ((ImageView) rowView.findViewById(R.id.icon)).setVisibility(View.GONE); // hide the details icon
            else
                ((ImageView) rowView.findViewById(R.id.icon)).setVisibility(View.VISIBLE);

            return rowView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            childList = groupList.get(groupPosition);
            return childList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group shares id 0 even though hasStableIds reports true.
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View rowView;
            if (convertView == null) {
                rowView = inflater.inflate(R.layout.list_prescription_section_header, parent, false);
            } else {
                rowView = convertView;
            }
            TextView label = (TextView) rowView.findViewById(R.id.text1); // Getting textview
            Button b1 = (Button) rowView.findViewById(R.id.drApprovalPopUp);
            Button b2 = (Button) rowView.findViewById(R.id.tooEarlyPopUp);
            LinearLayout lnlay = (LinearLayout) rowView.findViewById(R.id.lnlay);

            int labelId;
            if(groupPosition == 0)
                labelId = R.string.active;
            else if(groupList.get(groupPosition) == patient.previouslyRequestedPrescriptions)
                labelId = R.string.recently_submitted;
            else
                labelId = R.string.doctor_approval_required;

            label.setText(labelId);

            // The popup buttons depend on the section label: the active section hides both, doctor
            // approval shows b1, and recently submitted hides b1; b2 shows outside the active
            // section. Each branch sets all of them, as a recycled header keeps another section's.
            if(labelId == R.string.active){
                lnlay.setBackgroundColor(getResources().getColor(R.color.lighter_grey));
                b1.setVisibility(View.GONE); //hide toggle buttons
                b2.setVisibility(View.GONE);
            }
            else if(labelId == R.string.doctor_approval_required){
                lnlay.setBackgroundColor(Color.WHITE);
                b1.setVisibility(View.VISIBLE);
                b2.setVisibility(View.VISIBLE);
            }
            else{
                lnlay.setBackgroundColor(Color.WHITE);
                b1.setVisibility(View.GONE);
                b2.setVisibility(View.VISIBLE);
            }
            // Groups are expanded each time their header is drawn, so they stay open.
            mListView.expandGroup(groupPosition); // Always expand group
            return rowView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Placeholder rows and, when refills are not allowed, the rows outside the active group
            // cannot be selected (their checkbox is hidden).
            if(groupPosition == 0 && noneAvailableBool) // Don't select this if its None Available
                return false;

            if(groupPosition != 0 && !allowRefill) // Don't select rows outside the active group if their refills are disabled
                return false;

            return true;
        }

    }

    private final class PrescriptionListActionMode implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // add the Details and Refill items to the contextual action bar
            MenuItem mi = menu.add(Menu.NONE, MENU_INFO, Menu.NONE, R.string.details).setIcon(R.drawable.ic_info);
            MenuItemCompat.setShowAsAction(mi, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

            MenuItem mi2 = menu.add(Menu.NONE, MENU_REFILL, Menu.NONE, R.string.refill);
            MenuItemCompat.setShowAsAction(mi2, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // not used
            return false;
        }
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch(item.getItemId()) {
                case MENU_INFO: {
                    viewPrescriptionDetails(); // call to this function
                    break;
                }
                case MENU_REFILL: {
                    // The check uses list-view checked ids, but loadPickupOptions sends
                    // selectedPrescriptions. The two can differ because onChildClick only toggles
                    // the checkbox.
                    if(mListView.getCheckedItemIds().length > 0) {
                        RxLocalLogger.log(String.format(Locale.US, "%d refills selected", mListView.getCheckedItemIds().length));

                        loadPickupOptions();
                    }
                    else
                        Toast.makeText(PrescriptionListActivity.this, getString(R.string.no_prescriptions_selected), Toast.LENGTH_LONG).show();
                    break;
                }
            }

            return true;
        }
        /**
         * Clears only the first getChildCount positions, so the list view's check state for
         * positions beyond those stays set.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // reset the check state for every item in this list
            for(int i = 0; i < mListView.getChildCount(); i++)
                mListView.setItemChecked(i, false);

            mActionMode = null;
        }
    }
}
