/*
 * Shows section headers and plain entries together in one ListView. getView checks each item: a
 * header is inflated from list_section_header, gets its title and has no click listener, while an
 * entry uses the platform's one-line list row with its title. A null item returns convertView as
 * it was passed in.
 */
package com.gallara.rxlocal.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;

public class SectionListItemAdapter extends ArrayAdapter<ListItem> {

	private Context context;
	private ArrayList<ListItem> items;
	private LayoutInflater inflater;

	public SectionListItemAdapter(Context context, ArrayList<ListItem> items) {
		// Resource id 0 is passed because getView inflates its own layouts and never uses
		// ArrayAdapter's default row.
		super(context, 0, items);
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ListItem i = items.get(position);

		// A new view is inflated for every item; convertView is not reused
		if (i != null) {
			if (i.isHeader()) {
				ListItemHeader header = (ListItemHeader) i;
				v = inflater.inflate(R.layout.list_section_header, null);
				v.setOnClickListener(null);
				TextView tv = (TextView) v;
				tv.setText(header.title);
			} else {
				ListItemEntry entry = (ListItemEntry) i;
				v = inflater.inflate(android.R.layout.simple_list_item_1, null);
				TextView tv = (TextView) v;
				tv.setText(entry.title);
			}
		}
		return v;
	}

}
