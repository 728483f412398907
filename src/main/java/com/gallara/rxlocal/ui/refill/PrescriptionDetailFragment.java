/*
 * Shows the details of one prescription, which arrives as a parcelable in the fragment arguments.
 * The Fragment lifecycle drives the work in order. onCreate injects ItemService, reads the
 * prescription and takes the app's ImageLoader. onCreateView inflates the layout, binds the views
 * and fills them from the prescription. onResume then builds the pill image URL from the stored
 * security token and the prescription's NDC, and hands it to the ImageLoader with the image view
 * that onCreateView bound.
 */
package com.gallara.rxlocal.ui.refill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ImageLoader;

import java.text.DateFormat;

import javax.inject.Inject;

public class PrescriptionDetailFragment extends Fragment {
	/**
	 * Argument key under which the caller must put the Prescription parcelable; onCreate reads it
	 * back with getParcelable.
	 */
	public final static String PRESCRIPTION_ARG = "prescription";

	Prescription currentRx;
	ImageLoader imageLoader;

	private TextView txtDrugNameLine1;
	private TextView txtDrugNameLine2;
	private TextView txtSub;
	private TextView txtPatientName;
	private TextView txtExpires;
	private TextView txtLastFilled;
	private TextView txtDaysSupply;
	private TextView txtRefills;
	private TextView txtImprintDescription;
	private TextView txtImprintSideA;
	private TextView txtImprintSideB;
	private TextView txtStatus;
	private ImageView imgView;

	/**
	 * Set by the application graph's inject call in onCreate; onResume uses it to build the image
	 * URL.
	 */
	@Inject ItemService mItemService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		// Injection has to happen here so that mItemService is set before onResume calls
		// getItemUrl.
		RxLocalApp.from(getActivity()).inject(this);
		// loadPrescription and onResume both dereference currentRx without a null check, so the
		// arguments must carry this key.
		currentRx = args.getParcelable(PRESCRIPTION_ARG);

		RxLocalApp app = (RxLocalApp)getActivity().getApplication();
		imageLoader = app.getImageLoader();

	}

	@Override
    public void onResume() {
	    super.onResume();
	    SecurityToken securityToken = RxLocalPrefs.getSharedPrefs(getActivity()).getSecurityToken();
	    // The URL is rebuilt on every resume from the current security token and the
	    // prescription's NDC.
	    String imageUrl = mItemService.getItemUrl(securityToken, currentRx.getNDC());
	    imageLoader.DisplayImage(imageUrl, imgView);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.prescription_detail_fragment, container, false);
		// findViews must run first because loadPrescription writes to the view fields it assigns.
		findViews(v);
		loadPrescription();

		return v;
	}

	private void findViews(View v) {
		txtDrugNameLine1 = (TextView)v.findViewById(R.id.txtNameLine1);
		txtDrugNameLine2 = (TextView)v.findViewById(R.id.txtNameLine2);
		txtSub = (TextView)v.findViewById(R.id.txtSubFor);
		txtStatus = (TextView)v.findViewById(R.id.txtStatus);
		txtPatientName = (TextView)v.findViewById(R.id.txtPatientName);
		txtLastFilled = (TextView)v.findViewById(R.id.txtLastFilled);
		txtDaysSupply = (TextView)v.findViewById(R.id.txtDaysSupply);
		txtExpires = (TextView)v.findViewById(R.id.txtExpires);
		txtRefills = (TextView)v.findViewById(R.id.txtRefills);

		txtImprintDescription = (TextView)v.findViewById(R.id.txtImprintDescription);
		txtImprintSideA = (TextView)v.findViewById(R.id.txtImprintSideA);
		txtImprintSideB = (TextView)v.findViewById(R.id.txtImprintSideB);

		imgView = (ImageView)v.findViewById(R.id.imgPillView);
	}

	private void loadPrescription() {
		if(currentRx.isGeneric()) {
			txtDrugNameLine1.setText(currentRx.getDispensedItemName());
			txtDrugNameLine2.setText(currentRx.getDrugName());
			txtDrugNameLine2.setVisibility(View.VISIBLE);
			txtSub.setVisibility(View.VISIBLE);
		} else {
			txtDrugNameLine1.setText(currentRx.getDrugName());
			txtDrugNameLine2.setVisibility(View.GONE);
			txtSub.setVisibility(View.GONE);
		}

		txtStatus.setText(currentRx.getStatusText());
		txtPatientName.setText(currentRx.getPatientName());
		txtDaysSupply.setText(Integer.toString(currentRx.getDaysSupply()));
		txtRefills.setText(Integer.toString(currentRx.getRefillsRemaining()));
		txtImprintDescription.setText(currentRx.getItemImprintDescription());
		// For example, an imprint of "A12" shows as the side_one string, a colon, then "A12". A
		// null or empty imprint clears the text rather than leaving a label with no value.
		if(!TextUtils.isEmpty(currentRx.getItemImprintSide1())){
			String side1Description = String.format("%s: %s", getString(R.string.side_one), currentRx.getItemImprintSide1());
			txtImprintSideA.setText(side1Description);
		} else {
			txtImprintSideA.setText(null);
		}
		

		if(!TextUtils.isEmpty(currentRx.getItemImprintSide2())){
			String side2Description = String.format("%s: %s", getString(R.string.side_two), currentRx.getItemImprintSide2());
			txtImprintSideB.setText(side2Description);
		}else{
			txtImprintSideB.setText(null);
		}
		
		// Dates use the device's short date format, and a missing expiration or last-filled date
		// is shown as "?".
		DateFormat format = android.text.format.DateFormat.getDateFormat(getActivity());
		if(currentRx.getExpiration() != null) {
			txtExpires.setText(format.format(currentRx.getExpiration()));
		} else {
			txtExpires.setText("?");
		}
		if(currentRx.getLastFilled() != null) {
			txtLastFilled.setText(format.format(currentRx.getLastFilled()));
		} else {
			txtLastFilled.setText("?");
		}
	}
}
