/*
 * Runs the delivery tab of a refill. It takes the prescriptions from saved state, or else from the
 * activity's intent. It then asks RefillService for disclaimers and pickup options and fills the
 * phone, address and disclaimer views from the options result. Three submit controls each build a
 * delivery refill request, with isPickup false and the comment saved in prefs. A successful submit
 * opens RefillConfirmationActivity, and each failure goes to ErrorDisplayUtil. The callbacks check
 * getActivity() first, because answers can arrive after the fragment has left its activity.
 */
package com.gallara.rxlocal.ui.refill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.estimote.sdk.EstimoteSDK;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.contract.patient.PickupOptionsRequest;
import com.gallara.rxlocal.service.contract.patient.PickupOptionsResult;
import com.gallara.rxlocal.service.contract.refill.DisclaimerRequest;
import com.gallara.rxlocal.service.contract.refill.DisclaimerResultList;
import com.gallara.rxlocal.service.contract.refill.RefillRequest;
import com.gallara.rxlocal.service.contract.refill.RefillResponse;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.AsyncIntefaceUtil;
import com.gallara.util.ErrorDisplayUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeliveryFragment extends Fragment {

    /**
     * The one key used for the saved-state bundle, the activity's intent extra and the extra sent
     * to RefillCommentActivity.
     */
    public static final String ARG_PRESCRIPTIONS = "prescription";

    @Inject
    RefillService refillService;
    /**
     * Set in onCreate; the submit callback uses it to clear the saved refill comment after a
     * refill is accepted.
     */
    RxLocalPrefs prefs;
    /**
     * Stays null until loadResult stores a pickup-options result; getRefillRequest checks it to
     * decide whether a pickup time can be sent.
     */
    private PickupOptionsResult mResult;
    private ArrayList<Prescription> prescriptions;
    
    private final int MENU_POS_REFILL = 2;
    private final int MENU_POS_REFRESH = 3;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Injection must come before the fetch calls below, since both use refillService.
        RxLocalApp.from(getActivity()).inject(this);
        ButterKnife.inject(getActivity());
        prefs = RxLocalPrefs.getSharedPrefs(getActivity());
        
        // Restore state
        if (savedInstanceState != null) {
            prescriptions = savedInstanceState.getParcelableArrayList(ARG_PRESCRIPTIONS);
        }

        // The intent is read only when no list was saved, so a restored list wins over the
        // launching intent.
        if (prescriptions == null) { 
            // Use Intent Data
            loadIntentExtras();
        }
        
        // Runs on every create; its callback only reports network timing to the application.
        fetchDisclaimers();
        
        // A new fragment instance starts with mResult null, so the options request is normally
        // sent here.
        if (mResult == null) {
            fetchPickupOptions();
        }
        else {
            loadResult(mResult);
        }
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pickup_options_tab_delivery, container, false);

        // The button, the arrow and the surrounding layout all do the same thing: each click
        // builds a fresh request, so it picks up the latest comment and any options that have
        // arrived.
        Button submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRefills(getRefillRequest());
            }
        });
        
        ImageButton submitArrow = (ImageButton) view.findViewById(R.id.whiteArrowButton);
        submitArrow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                submitRefills(getRefillRequest());
            }
        });

        RelativeLayout submitLayout = (RelativeLayout) view.findViewById(R.id.linearLayoutSubmit);
        submitLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                submitRefills(getRefillRequest());
            }
        });
        
        LinearLayout comment = (LinearLayout)view.findViewById(R.id.commentArea);
        comment.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the comment screen in delivery mode (isPickup false) with the same
                // prescriptions; the comment written there is read back from prefs in
                // getRefillRequest.
                Intent i = new Intent(getActivity(), RefillCommentActivity.class);
                i.putExtra("isPickup",false);
                i.putExtra(ARG_PRESCRIPTIONS,prescriptions);
                startActivity(i);
            }
        });
        
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        // When there is no list, nothing is saved, and the next onCreate falls back to the intent
        // extra.
        if (prescriptions != null) {
            savedInstanceState.putParcelableArrayList(ARG_PRESCRIPTIONS, prescriptions);
        }
    }
    

    protected void loadIntentExtras() {

        // Null when the launching intent carries no list under this key.
        prescriptions = getActivity().getIntent().getParcelableArrayListExtra(ARG_PRESCRIPTIONS);
    }
    
    private void fetchDisclaimers(){
        DisclaimerRequest req = new DisclaimerRequest();
        
        // The token is read fresh from shared prefs for each request.
        req.securityToken = RxLocalPrefs.getSharedPrefs(getActivity()).getSecurityToken();
        
        req.disclaimerTypeIDs = new ArrayList<Integer>();
        req.disclaimerTypeIDs.add(21);
        req.disclaimerTypeIDs.add(22);
    
        Callback<DisclaimerResultList> cb = new Callback<DisclaimerResultList>() {

            @Override
            public void success(DisclaimerResultList disclaimerResultList, Response response) {
                // The user may have left the screen before the answer came.
                if (getActivity() == null)
                    return;
                ((RxLocalApp)getActivity().getApplication()).reportNetworkPerformance(response);
                if (disclaimerResultList.isError) {
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        };
        refillService.getDisclaimers(req, cb);
    }

    private void fetchPickupOptions() {

        final PickupOptionsRequest req = new PickupOptionsRequest();
        
        req.securityToken = RxLocalPrefs.getSharedPrefs(getActivity()).getSecurityToken();
        // The options request carries the same prescription list that later goes into the refill
        // request.
        req.prescriptions = prescriptions;

        Callback<PickupOptionsResult> cb = new Callback<PickupOptionsResult>() {

            @Override
            public void success(PickupOptionsResult pickupOptionsResult, Response response) {
                // The user may have left the screen before the answer came.
                if (getActivity() == null)
                    return;
                ((RxLocalApp)getActivity().getApplication()).reportNetworkPerformance(response);
                // The loading indicator is hidden on both the success and the failure path before
                // any result or error is shown.
                AsyncIntefaceUtil.hideLoading(getActivity().getSupportFragmentManager());
                // Only results without isError reach loadResult, and only while the view that
                // loadResult fills exists; errors go to the shared error display.
                if (pickupOptionsResult.isError) {
                    ErrorDisplayUtil.handleError(getActivity(),
                            getActivity().getSupportFragmentManager(), pickupOptionsResult);
                }
                else if (getView() != null) {
                    loadResult(pickupOptionsResult);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() == null)
                    return;
                AsyncIntefaceUtil.hideLoading(getActivity().getSupportFragmentManager());
                ErrorDisplayUtil.handleError(getActivity(),
                        getActivity().getSupportFragmentManager(), retrofitError);
            }
        };
        refillService.getPickupOptions(req, cb);
    }

    /**
     * Stores the result first, so later refill requests can read its pickup time, and then fills
     * the views; it needs getView() to be non-null.
     */
    protected void loadResult(PickupOptionsResult pickupOptionsResult) {

        mResult = pickupOptionsResult;

        TextView mTxtPhoneNumber = (TextView) getView().findViewById(R.id.txtPhoneNumber);
        mTxtPhoneNumber.setText(mResult.getDeliveryPhoneNumber());
        
        
        Log.d("happydays", Boolean.toString(pickupOptionsResult.isDeliveryAvailable));

        // Joins street, city and state code with commas and puts two spaces before the zip code,
        // all on one line.
        String addressBlock = String.format("%s, %s, %s  %s", mResult.getDeliveryAddress(),
                mResult.getDeliveryCity(), mResult.getDeliveryStateCode(), mResult.getDeliveryZipCode());

        TextView mTxtDeliveryAddress = (TextView) getView().findViewById(R.id.txtDeliveryAddress);
        mTxtDeliveryAddress.setText(addressBlock);

        TextView mTxtDeliveryDisclaimer = (TextView) getView().findViewById(R.id.txtDeliveryDisclaimer);
        // A null or empty disclaimer clears the text and uses GONE, so the view takes no space in
        // the layout.
        if (mResult.getDeliveryDisclaimer() != null && mResult.getDeliveryDisclaimer().length() > 0) {
            mTxtDeliveryDisclaimer.setText(mResult.getDeliveryDisclaimer());
            mTxtDeliveryDisclaimer.setVisibility(View.VISIBLE);
        }
        else {
            mTxtDeliveryDisclaimer.setText("");
            mTxtDeliveryDisclaimer.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds the request now even when the options are missing; the fetch started here is
     * asynchronous, so it cannot fill mResult for this request.
     */
    private RefillRequest getRefillRequest(){
        if (mResult == null) {
            fetchPickupOptions();
        }
        
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(getActivity());
        RefillRequest request = new RefillRequest(getActivity().getApplicationContext(),prefs.getSecurityToken());
        // Until the options have come (or when they failed) the request goes without a pickup time.
        if (mResult != null)
            request.pickupTimeGiven = mResult.getPickupTime();
        request.isPickup = false;
        request.prescriptions = prescriptions;
        request.comments = prefs.getRefillComment();
        
        return request;
    }
    
    /**
     * Sends the request and routes the answer: an accepted refill goes to loadRefillResponse, and
     * a refused one or a network failure goes to the shared error display.
     */
    private void submitRefills(RefillRequest request) {
        refillService.submitRefill(request, new Callback<RefillResponse>() {
            
            @Override
            public void success(RefillResponse refillResponse, Response response) {
                // Only a refill the portal took clears the saved comment; a refused or failed
                // submit keeps it for another try and shows the error.
                if (!refillResponse.isError)
                    prefs.setRefillComment("");
                if (getActivity() == null)
                    return;
                if (refillResponse.isError)
                    ErrorDisplayUtil.handleError(getActivity(),
                            getActivity().getSupportFragmentManager(), refillResponse);
                else
                    loadRefillResponse(refillResponse);
            }
            
            @Override
            public void failure(RetrofitError retrofitError) {
                if (getActivity() == null)
                    return;
                ErrorDisplayUtil.handleError(getActivity(),
                        getActivity().getSupportFragmentManager(), retrofitError);
            }
        });
    }
    /**
     * Opens the confirmation screen and passes the pickup time as a long parsed out of the
     * response string.
     */
    private void loadRefillResponse(RefillResponse response){
        Intent i = new Intent(getActivity(),RefillConfirmationActivity.class);
        if (response != null){
            try{
                Long clean = (long) 0;
                // Drops the first six characters and the last two and parses what is left; for
                // example "abcdef4200xy" gives "4200" and so 4200. Strings of seven characters or
                // fewer leave the time at 0.
                if (response.pickupTime.length() > 7){
                    String cleantime = response.pickupTime.substring(6,response.pickupTime.length()-2 );
                    clean = Long.parseLong(cleantime);
                }
                i.putExtra("PickupTime",clean);
                i.putExtra("isPickup", false);
            }
            catch (NumberFormatException e){
                // After a parse failure neither extra is put, and the confirmation screen still
                // opens without them.
                Crashlytics.logException(e);
            }
        }
        
        // Also runs when response is null, and then the intent carries no extras.
        startActivity(i);
    }
    

}
