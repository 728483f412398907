/*
 * Shows one reminder's medications as a list, each row with its name, directions and a pill image,
 * and opens a prescription detail screen when a row's icon is tapped. onCreate first has the app
 * inject mItemService, then decodes the medication collection from the fragment arguments and
 * builds an adapter over it. getView fills each row and loads the image through mItemService and
 * the app's ImageLoader, and the icon's tag carries the row's medication to its click handler.
 */
package com.gallara.rxlocal.ui.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.reminder.PatientReminderMedCollection;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.service.contract.patient.ReminderMedication;
import com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ImageLoader;

import java.util.ArrayList;

import javax.inject.Inject;

public class ReminderMedicationDetailFragment extends ListFragment {

	/**
	 * Argument key for the collection JSON; onCreate also reads reminderId from the arguments.
	 */
	public static final String COLLECTION_KEY = "medCollection";
	PatientReminderMedCollection mData;
	String reminderID;

	@Inject
	ItemService mItemService;

	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required here, since the getString calls below run on the returned Bundle.
		Bundle args = getArguments();


		// Injection has to come before setListAdapter, because getView calls mItemService.
		RxLocalApp.from(getActivity()).inject(this);

		String collectionJson = args.getString(COLLECTION_KEY);

		mData = PatientReminderMedCollection.fromJson(collectionJson);
		reminderID = args.getString("reminderId");

		RxLocalApp app = (RxLocalApp)getActivity().getApplication();
		imageLoader = app.getImageLoader();


		ArrayAdapter<ReminderMedication> adapter = new ArrayAdapter<ReminderMedication>(getActivity(), R.layout.list_reminder_medication_detail_row, mData.getMedications()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				LayoutInflater inflater= (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View rowView;

				if (convertView == null) {
					rowView = inflater.inflate(R.layout.list_reminder_medication_detail_row, parent, false);
				} else {
					rowView = convertView;
				}

				ReminderMedication med = mData.getMedications().get(position);
				TextView text = (TextView) rowView.findViewById(R.id.text);
				TextView text1 = (TextView)rowView.findViewById(R.id.text1);
				TextView text2 = (TextView) rowView.findViewById(R.id.text2);

				// Generic dispensing makes the dispensed item the title, with a second line giving
				// the substitution label and the prescribed drug name. Otherwise only the drug
				// name shows and the second line is removed, which also clears it on recycled
				// rows.
				if (med.isGeneric()) {
					text.setText(med.getDispensedItemName());
					text1.setText(getText(R.string.substitution_for) + " " + med.getDrugName());
					text1.setVisibility(View.VISIBLE);
				} else {
					text.setText(med.getDrugName());
					text1.setVisibility(View.GONE);
				}


				text2.setText(getString(R.string.directions_label) + "\n" + med.getDirections());

				ImageView thumbnail = (ImageView)rowView.findViewById(R.id.imgPillView);
				// The image URL is built on each bind from the stored security token and the
				// drug's NDC, asking for 75 by 75.
				SecurityToken token = RxLocalPrefs.getSharedPrefs(getActivity()).getSecurityToken();
				String imageUrl = mItemService.getItemUrl(token, med.getNDC(), 75, 75);
				imageLoader.DisplayImage(imageUrl, thumbnail);

				ImageView icon = (ImageView)rowView.findViewById(R.id.icon);
				// The tag is rewritten on every bind, so a recycled icon always carries the
				// medication of the row it now shows.
				icon.setTag(med);

				ImageView iconView = (ImageView)rowView.findViewById(R.id.icon);
				iconView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v != null) {
							// v is the icon itself; findViewById on a view matches the view's own
							// id, so this returns v.
							ImageView iconView = (ImageView) v.findViewById(R.id.icon);
							ReminderMedication reminderMedication = (ReminderMedication) iconView.getTag();

							if (reminderMedication != null) {
								mData.getPatientName();

								ArrayList<Prescription> prescriptions = new ArrayList<Prescription>();

								// A one-item prescription list is built from the medication and
								// the collection's patient name, then sent with the reminder id
								// and the incomingReminder flag.
								Prescription prescription = new Prescription(reminderMedication, mData.getPatientName());
								prescriptions.add(prescription);

								Intent i = new Intent(getActivity().getApplicationContext(), MiniPrescriptionDetailActivity.class);
								i.putExtra("prescriptions", prescriptions);
								i.putExtra("reminderId", reminderID);
								i.putExtra("incomingReminder", true);
								startActivity(i);
							}
						}
					}
				});

				return rowView;
			}
		};
		setListAdapter(adapter);
	}

}
