/*
 * Runs the pickup step of a refill: it loads the pickup time for a list of prescriptions and
 * submits the refill with that time. onCreate restores the list from saved state or from the
 * activity's Intent, then calls RefillService.getPickupOptions. That callback stores the result in
 * mResult and writes the formatted time into the view. Any of three tappable views builds a
 * RefillRequest from mResult, the list and the stored refill comment, and a successful submit
 * opens the confirmation screen. The comment area opens a separate activity that receives the same
 * list.
 */
package com.gallara.rxlocal.ui.refill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.gallara.rxlocal.service.contract.refill.RefillRequest;
import com.gallara.rxlocal.service.contract.refill.RefillResponse;
import com.gallara.rxlocal.ui.SecureActivityProxy;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.AsyncIntefaceUtil;
import com.gallara.util.ErrorDisplayUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pickup option of the refill flow: shows the pickup time and submits the refill.
 */

public class PickUpFragment extends Fragment
{
	private final int MENU_POS_REFILL = 2;
	private final int MENU_POS_REFRESH = 3;
	
	/**
	 * The same key serves the saved-state Bundle, the activity Intent extra and the comment
	 * activity's extra.
	 */
	public static final String ARG_PRESCRIPTIONS = "prescription";
	
	/**
	 * Holds the last pickup options result. It stays null until a fetch succeeds, and it decides
	 * whether onCreate fetches again.
	 */
	private PickupOptionsResult mResult;
	
	@Inject RefillService refillService;
	
	RxLocalPrefs prefs;
	
	private ArrayList<Prescription> prescriptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		RxLocalApp.from(getActivity()).inject(this);
		ButterKnife.inject(getActivity());
		prefs = RxLocalPrefs.getSharedPrefs(getActivity());	
		// Saved state takes priority over the Intent, so a recreated fragment keeps the list it
		// saved rather than rereading the extra.
		if (savedInstanceState != null)
		{
			this.prescriptions = savedInstanceState.getParcelableArrayList(ARG_PRESCRIPTIONS);
		}
		if (prescriptions == null)
			loadIntentExtras();
		
		// With no stored result a fetch starts; otherwise the else path fills the pickup time from
		// the stored result.
		if (mResult==null)
			fetchPickupOptions();
		else
			loadResult(mResult);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_pickup_options_tab_pickup, container, false);
		Button submitButton = (Button)view.findViewById(R.id.submit);
		// The button, the arrow and the whole submit row all trigger the same submit, so a tap
		// anywhere on the row sends the refill.
		submitButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v) 
			{			
				submitRefills(getRefillRequest());				
			}
		});
		
		ImageButton submitArrow = (ImageButton)view.findViewById(R.id.whiteArrowButton);
		submitArrow.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				submitRefills(getRefillRequest());
			}
		});
		
		RelativeLayout submitLayout = (RelativeLayout)view.findViewById(R.id.linearLayoutSubmit);
		submitLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				submitRefills(getRefillRequest());
			}
		});
		
		LinearLayout comment = (LinearLayout)view.findViewById(R.id.commentArea);
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				SecureActivityProxy.skipNextPinPrompt();
				Intent i = new Intent(getActivity(), RefillCommentActivity.class);
				// Passes the pickup flag and the same prescription list to the comment screen, the
				// list under ARG_PRESCRIPTIONS.
				i.putExtra("isPickup", true);
				i.putExtra(ARG_PRESCRIPTIONS, prescriptions);
				startActivity(i);
			}
		});
		
		return view;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
		// The null check keeps a missing list from being written; on restore, onCreate then falls
		// back to the Intent.
		if (prescriptions != null)
		{
	        savedInstanceState.putParcelableArrayList(ARG_PRESCRIPTIONS, this.prescriptions);
		}
	}
	
	protected void loadIntentExtras() {
		this.prescriptions = getActivity().getIntent().getParcelableArrayListExtra(ARG_PRESCRIPTIONS);
	}
	
	private void fetchPickupOptions()
	{		
		PickupOptionsRequest req = new PickupOptionsRequest();
		// The token is read fresh from preferences on each fetch.
		req.securityToken = RxLocalPrefs.getSharedPrefs(getActivity()).getSecurityToken();
		req.prescriptions = this.prescriptions;
		
		Callback<PickupOptionsResult> cb = new Callback<PickupOptionsResult>()
		{			
			@Override
			public void success(PickupOptionsResult pickupOptionsResult, Response response) 
			{
				// The user may have left the screen before the answer came.
				if (getActivity() == null)
					return;
				RxLocalApp app = (RxLocalApp)getActivity().getApplication();
				app.reportNetworkPerformance(response);
				
				// The loading indicator is hidden on both the success and the failure path before
				// any error is shown.
				AsyncIntefaceUtil.hideLoading(getActivity().getSupportFragmentManager());
				// A server-reported error is shown instead of updating the pickup time, which is
				// only shown while the fragment's view exists.
				if (pickupOptionsResult.isError)
				{
					ErrorDisplayUtil.handleError(getActivity(), 
							getActivity().getSupportFragmentManager(), pickupOptionsResult);
				}
				else if (getView() != null)
				{
					loadResult(pickupOptionsResult);
				}				
			}
			
			@Override
			public void failure(RetrofitError retrofitError) 
			{
				if (getActivity() == null)
					return;
				AsyncIntefaceUtil.hideLoading(getActivity().getSupportFragmentManager());
				ErrorDisplayUtil.handleError(getActivity(), 
						getActivity().getSupportFragmentManager(), retrofitError);				
			}
		};
		
		refillService.getPickupOptions(req, cb);
	}
	
	protected void loadResult(PickupOptionsResult pickupOptionsResult)
	{
		// mResult is stored before the parsing below, so a later submit can use getPickupTime even
		// if the formatting throws.
		mResult = pickupOptionsResult;
		DateFormat formattedDate = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        formattedDate.format(mResult.getPickupTime()); 
		
        // pickupTimeUtc carries the epoch milliseconds at positions 6..19
        String sub = mResult.pickupTimeUtc.substring(6,19);
        Date date = new Date(Long.parseLong(sub));
        // The pattern gives a numeric month/day/two-digit-year date and a 12-hour time with AM/PM,
        // followed by the time zone in parentheses, all in the device's default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yy, h:mm a(z)");
        String dateFormatted = formatter.format(date);
        
        // The view is looked up on each call rather than cached in a field.
        TextView mTxtPickupTime = (TextView)getView().findViewById(R.id.txtPickupTime);
        mTxtPickupTime.setText(dateFormatted);
	}
	
	private RefillRequest getRefillRequest()
	{
		// The fetch is asynchronous, so mResult is still null when the request is built below.
		// That request goes out without pickupTimeGiven, and the gap is logged to Crashlytics.
		if (mResult == null)
		{
			fetchPickupOptions();
		}
		
		RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(getActivity());
		RefillRequest request = new RefillRequest(getActivity().getApplicationContext(), 
				prefs.getSecurityToken());

		if (mResult != null)
			request.pickupTimeGiven = mResult.getPickupTime();
		else 
		{
			Crashlytics.log("mResult is null in getRefillRequest");
		}
				
		request.isPickup = true;
		request.prescriptions = this.prescriptions;
		// The comment is whatever is stored in preferences; it is cleared only after a submit the
		// server accepts.
		request.comments = prefs.getRefillComment();
		
		return request;
	}
	
	private void submitRefills(RefillRequest req)
	{
		refillService.submitRefill(req, new Callback<RefillResponse>()
		{							
			@Override
			public void success(RefillResponse response, retrofit.client.Response arg1) 
			{
				// Only a refill the portal took clears the saved comment; a refused or failed
				// submit keeps it for another try and shows the error.
				if (!response.isError)
					prefs.setRefillComment("");
				// The comment is cleared before this activity check, so it is cleared even when
				// the user has already left the screen.
				if (getActivity() == null)
					return;
				if (response.isError)
					ErrorDisplayUtil.handleError(getActivity(), 
							getActivity().getSupportFragmentManager(), response);
				else
					loadRefillResponse(response);
			}
			
			@Override
			public void failure(RetrofitError retrofitError)
			{
				if (getActivity() == null)
					return;
				ErrorDisplayUtil.handleError(getActivity(), 
						getActivity().getSupportFragmentManager(), retrofitError);
			}
		});
		
	}
	
	private void loadRefillResponse(RefillResponse response)
	{
		Intent i = new Intent(getActivity(), RefillConfirmationActivity.class);
		
		if (response != null)
		{
			try {
				// The value starts at 0, so a pickupTime of seven characters or fewer is sent as
				// 0.
				Long clean = 0L;
				if (response.pickupTime.length() > 7)
					clean = Long.parseLong(response.pickupTime.substring(6, response.pickupTime.length() - 2));
				i.putExtra("PickupTime", clean);
				i.putExtra("isPickup", true);
			} catch (java.lang.NumberFormatException e){ 
				Crashlytics.logException(e);
			}
		}
		
		startActivity(i);
	}

}
