/*
 * Shows the details of one prescription passed to the screen as JSON text in the launching intent,
 * along with the patient's name. onCreate parses the JSON, builds the item service and image
 * loader, then calls loadPrescription. That method runs five steps in a fixed order: it finds the
 * views, copies JSON values into String fields, attaches a list adapter, adds label/value rows,
 * and fills the remaining views. The step that fills the remaining views also loads a pill image
 * whose address comes from the item service, using the stored security token and the NDC when one
 * is present.
 */
package com.gallara.rxlocal.ui.profile;

import android.os.Bundle;
import android.text.Html;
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

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONObject;

public class MedicationsDetailActivity extends BaseSecureCustomActionMenuActivity  {

    public final static String JSON_PRESCRIPTION = "JSONprescription";
    public static String ARG_PATIENT_NAME = "patientName";

    @Inject
    ItemService mItemService;

    ImageLoader imageLoader;

    private TextView descriptionStatic;
    private TextView txtSide1Static;
    private TextView txtSide2Static;
    private TextView drugName;
    private ListView listView;
    private ArrayList<Pair<String,String>> details = new ArrayList<>();
    private ArrayAdapter adapter;
    private ImageView imgView;
    String ndc, itemImprintSide1, itemImprintSide2, itemImprintDescription;
    String lastFilledOn;
    JSONObject jsonPrescription;
    String nameDrug;
    String patientName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_prescription_detail_activity);


        try {
            // A parse failure is logged to Crashlytics and not rethrown, so jsonPrescription stays
            // null and the screen still continues to loadPrescription.
            this.jsonPrescription = new JSONObject(this.getIntent().getExtras().getString(MedicationsDetailActivity.JSON_PRESCRIPTION));
        }catch (Exception e){
            Crashlytics.logException(e);
        }
        patientName = getIntent().getStringExtra(MedicationsDetailActivity.ARG_PATIENT_NAME);
        // This assignment replaces whatever the injector put in mItemService, so the image URL
        // comes from this instance.
        mItemService = new ItemService(this.getApplicationContext(), ((RxLocalApp) getApplication()).getAppConfig());
        imageLoader = ((RxLocalApp) getApplication()).getImageLoader();
        loadPrescription();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Title
        super.setActionMenuActionTitleText("Medication");
        super.setWhiteBackArrowPressedColors();
        super.setActionMenuActionRightText("");
        return true;
    }

    @Override
    public void actionMenuActionLeft(){
        goBack();
    }

    @Override
    public void actionMenuActionRight(){
        //Nothing now...
    }

    /**
     * The order matters: findViews must come before any view is used. setStrings must come before
     * fillList and fillOtherViews, which read its fields. loadList wires the adapter to the same
     * details list that fillList then appends to.
     */
    protected void loadPrescription(){

        findViews();
        setStrings();
        loadList();
        fillList();
        fillOtherViews();

    }

    public void findViews(){
        drugName = (TextView)findViewById(R.id.drugNameMini);
        txtSide1Static = (TextView)findViewById(R.id.Side1MiniStatic);
        txtSide2Static = (TextView)findViewById(R.id.Side2MiniStatic);
        descriptionStatic = (TextView)findViewById(R.id.DescriptionMiniStatic);
        listView = (ListView)this.findViewById(R.id.miniPrescriptionList);
        imgView = (ImageView)this.findViewById(R.id.imgPillViewMini);
    }

    /**
     * org.json returns a JSON null as the string "null", which is why later checks compare against
     * that text. A missing key reads as "null" too, so its field is left out like a null one.
     */
    public void setStrings(){
        try {

            ndc = jsonPrescription.optString("NDC", "null");
            itemImprintSide1 = jsonPrescription.optString("ItemImprintSide1", "null");
            itemImprintSide2 = jsonPrescription.optString("ItemImprintSide2", "null");
            itemImprintDescription = jsonPrescription.optString("ItemImprintDescription", "null");
            lastFilledOn = jsonPrescription.optString("LastFilledOn", "null");

            // getString throws when DrugName is missing. In that case the catch below logs the
            // error, and nameDrug and any field not yet assigned stay as they were.
            nameDrug = jsonPrescription.getString("DrugName");
        }catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    public void loadList()
    {

        // getView inflates its own row layout, so the layout id given to the constructor is not
        // used to draw rows.
        adapter = new ArrayAdapter<Pair<String, String>>(this, R.layout.list_row_single_two_columns_regular, details){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = getLayoutInflater();
                View rowView = convertView;
                Pair<String, String> KVP;

                // A recycled row is reused as-is, and both labels are overwritten below, so no
                // stale text carries over.
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.list_row_two_columns_top_divider, parent, false);
                }

                KVP = details.get(position);
                TextView label1 = (TextView)rowView.findViewById(R.id.text1);
                label1.setText(KVP.first);
                // The single-argument setTextSize takes scaled pixels, so rows follow the user's
                // font size setting.
                label1.setTextSize(17);
                TextView label2 = (TextView) rowView.findViewById(R.id.text2);
                label2.setText(KVP.second);
                label2.setTextSize(17);

                return rowView;
            }
        };

        listView.setAdapter(adapter);
    }

    public void fillList(){

        // The Patient row is always added first, even when no name was passed in the intent.
        details.add(new Pair<>("Patient", this.patientName));
        if(!ndc.equals("null")) {
            details.add(new Pair<>("NDC", ndc));
        }
        if(!lastFilledOn.equals("null")){
            // The code expects a wrapped millisecond value and takes the 13 characters at indices
            // 6 to 18. For example, in "/Date(1400000000000-0500)/" the prefix "/Date(" fills
            // indices 0 to 5, so the substring is "1400000000000". Any trailing offset is dropped,
            // and the number is read as epoch milliseconds in the device's time zone.
            String sub = lastFilledOn.substring(6,19);
            Date d = new Date(Long.parseLong(sub));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
            String enteredDate = sdf.format(d);
            details.add(new Pair<>("Last Filled", enteredDate));
        }

    }
    public void fillOtherViews(){
        drugName.setText(nameDrug);

        if(itemImprintSide1 != null && !itemImprintSide1.isEmpty() && !itemImprintSide1.equals("null")) {
            // Html.fromHtml renders the label in bold black and leaves the imprint value in the
            // default style.
            String Side1Text = "<b><font color='#000000'>Side 1: </b></font color>" + itemImprintSide1;
            txtSide1Static.setText(Html.fromHtml(Side1Text));
            Log.d("nullValue", itemImprintSide1);
        } else {
            Log.d("nullValue", "Side 1 null or empty");
            // INVISIBLE hides the text but keeps its space in the layout, so the rows around it do
            // not move.
            txtSide1Static.setVisibility(View.INVISIBLE);
        }

        if(!itemImprintSide2.equals("") && itemImprintSide2 != null && !itemImprintSide2.isEmpty() && !itemImprintSide2.equals("null")) {
            String Side2Text = "<b><font color='#000000'>Side 2: </b></font color>" + itemImprintSide2;
            txtSide2Static.setText(Html.fromHtml(Side2Text));
        } else {
            Log.d("nullValue", "Side 2 null or empty");
            txtSide2Static.setVisibility(View.INVISIBLE);
        }

        if(!itemImprintDescription.equals("") && itemImprintDescription != null && !itemImprintDescription.isEmpty() && !itemImprintDescription.equals("null")) {
            String descriptionText = "<b><font color='#000000'>Description: </b></font color>" + itemImprintDescription;
            descriptionStatic.setText(Html.fromHtml(descriptionText));
        } else {
            Log.d("nullValue", "description null or empty");
            descriptionStatic.setVisibility(View.INVISIBLE);
        }


        String imageUrl;
        SecurityToken token = RxLocalPrefs.getSharedPrefs((RxLocalApp)this.getApplication()).getSecurityToken();

        // The "null" marker from optString is turned into a real null before getItemUrl is called.
        if(!ndc.equals("null")) {
            imageUrl = mItemService.getItemUrl(token, ndc);
            imageLoader.DisplayImage(imageUrl, imgView);
        } else {
            imageUrl = mItemService.getItemUrl(token, null);
            imageLoader.DisplayImage(imageUrl, imgView);
        }


    }
}
