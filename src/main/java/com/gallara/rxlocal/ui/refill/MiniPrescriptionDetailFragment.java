/*
 * Shows a compact view of one prescription passed in the fragment arguments: drug names, patient,
 * directions and a pill image. onCreate injects the ItemService and reads the Prescription and the
 * app's ImageLoader. onCreateView inflates the layout, binds the views and fills the text.
 * onResume asks ItemService for an image URL by the prescription's NDC and hands it to the loader.
 * The lifecycle order matters: onResume relies on imgView from onCreateView and on currentRx from
 * onCreate.
 */
package com.gallara.rxlocal.ui.refill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import javax.inject.Inject;

public class MiniPrescriptionDetailFragment extends Fragment
{
	/**
	 * Callers put the Parcelable Prescription into the arguments Bundle under this key, and
	 * onCreate reads it back.
	 */
	public static final String PRESCRIPTION_ARG = "prescription";
	
	Prescription currentRx;
	ImageLoader imageLoader;
	private TextView txtDrugNameLine1;
	private TextView txtDrugNameLine2;
	private TextView txtPatientName;
	private TextView txtStatus;
	private TextView txtExpires;
	private TextView txtLastFilled;
	private TextView txtRefills;
	private TextView txtDaysSupply;
	private TextView txtImprintSideA;
	private TextView txtImprintSideB;
	private TextView txtImprintDescription;
	private TextView txtSub;	
	private TextView txtSigDirections;
	private ImageView imgView;
	
    @Inject
    ItemService mItemService;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
		// Injection must happen here, before onResume calls mItemService.
		RxLocalApp.from(getActivity()).inject(this);
		currentRx = (Prescription) args.getParcelable(PRESCRIPTION_ARG);
		RxLocalApp app = (RxLocalApp) getActivity().getApplication();
		this.imageLoader = app.getImageLoader();
		
	}
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	SecurityToken token = RxLocalPrefs.getSharedPrefs(getActivity()).getSecurityToken();
    	// The token is read from shared preferences on every resume, so the URL is always built
    	// with the current token.
    	String imageUrl = mItemService.getItemUrl(token, currentRx.getNDC());
    	imageLoader.DisplayImage (imageUrl, imgView);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.miniprescription_detail_fragment, container, false);

		findViews(v);
		// Filling the text needs currentRx, which onCreate has already set.
		loadPrescription();
		
		return v;
	}
    
	private void findViews(View v) 
	{
		txtDrugNameLine1 = (TextView)v.findViewById(R.id.txtNameLine1);
    	txtDrugNameLine2 = (TextView)v.findViewById(R.id.txtNameLine2);
    	txtSub = (TextView)v.findViewById(R.id.txtSubFor);
    	txtPatientName = (TextView)v.findViewById(R.id.txtPatientName);
    	txtImprintDescription = (TextView)v.findViewById(R.id.txtImprintDescription);
    	txtImprintSideA = (TextView)v.findViewById(R.id.txtImprintSideA);
    	txtImprintSideB = (TextView)v.findViewById(R.id.txtImprintSideB);
    	txtSigDirections = (TextView)v.findViewById(R.id.txtDirections);
    	imgView = (ImageView)v.findViewById(R.id.imgPillView);
	}
	
	private void loadPrescription()
	{
    	txtDrugNameLine1.setText (currentRx.getDispensedItemName());
    	
    	// For a generic, the first line shows the dispensed item and a second line shows the drug
    	// name with the substitution label. Otherwise the drug name alone is shown, and both
    	// extras are removed from the layout with GONE.
    	if (currentRx.isGeneric())
    	{
    		txtDrugNameLine1.setText (currentRx.getDispensedItemName());
        	txtDrugNameLine2.setText (currentRx.getDrugName());
        	txtDrugNameLine2.setVisibility(View.VISIBLE);
        	txtSub.setVisibility(View.VISIBLE);
    	} 
    	else
    	{
    		txtDrugNameLine1.setText (currentRx.getDrugName());
        	txtDrugNameLine2.setVisibility(View.GONE);    
        	txtSub.setVisibility(View.GONE);
    	}
    	
    	txtPatientName.setText(currentRx.getPatientName());    	
    	txtSigDirections.setText(currentRx.getDirections());
		
		// The imprint views are always hidden, whatever the prescription holds.
		txtImprintSideA.setVisibility(View.GONE);
		txtImprintSideB.setVisibility(View.GONE);
		txtImprintDescription.setVisibility(View.GONE);
	}
}
