package com.gallara.rxlocal.ui.profile;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.AdapterView;

import com.gallara.rxlocalmobile.R;
import com.gallara.util.ListProperty;
import com.gallara.util.PropertyListAdapter;

import java.util.ArrayList;

/**
 * Utility fragment class to quickly create "list fragments" of properties
 */
public class ProfileListFragment extends ListFragment {

    ArrayList<ListProperty> mData;
    public static final String DATA_KEY = "data";
    public static final String IS_HORIZONTAL_KEY = "isHorizontal";
    boolean isHorizontal;

    private AdapterView.OnItemClickListener mOnSelectedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Needs arguments holding DATA_KEY. Without a Bundle this throws. A missing
        // IS_HORIZONTAL_KEY gives false and the vertical row layout.
        mData = args.getParcelableArrayList(DATA_KEY);
        isHorizontal = args.getBoolean(IS_HORIZONTAL_KEY);

        //Create list adapter with data as our list items
        PropertyListAdapter myListAdapter = new PropertyListAdapter(getActivity(), isHorizontal ? R.layout.list_property_row_horizontal : R.layout.list_property_row_vertical, mData);
        setListAdapter(myListAdapter);
    }

    /**
     * Sets the listener for clicks on the list items.
     *
     * @param listener The listener to call when an AdapterView item is clicked.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Only stored here. It reaches the ListView in onActivityCreated, so a listener set after
        // that point has no effect.
        mOnSelectedListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Attached here and not in onCreate, because the ListView does not exist until the
        // fragment's view is created.
        super.onActivityCreated(savedInstanceState);

        //This allows the callback to be correctly setup when the views behind the fragment have finished loading
        getListView().setOnItemClickListener(mOnSelectedListener);
    }
}
