package com.gallara.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;

/**
 * Shows ListProperty rows in the given row layout, which holds the label in text1 and the value in
 * text2. getItem returns the ListProperty of a row.
 */
public class PropertyListAdapter extends ArrayAdapter<ListProperty> {
    private final int mLayout;
    private final LayoutInflater mInflater;

    /**
     * The layout must hold TextViews with ids text1 and text2, or getView fails on the cast or on
     * a null view.
     */
    public PropertyListAdapter(Context context, int layout, ArrayList<ListProperty> data) {
        super(context, layout, data);
        mLayout = layout;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. attachToRoot is false because the list view adds the
        // row itself.
        View row = convertView != null ? convertView : mInflater.inflate(mLayout, parent, false);
        ListProperty property = getItem(position);
        ((TextView) row.findViewById(R.id.text1)).setText(property.getLabel());
        ((TextView) row.findViewById(R.id.text2)).setText(property.getValue());
        return row;
    }
}
