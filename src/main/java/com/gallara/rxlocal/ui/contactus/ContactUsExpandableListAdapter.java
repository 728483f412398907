/*
 * Adapts the header list and hours map built by ContactActivity to an ExpandableListView. Each
 * group is one Contact row showing its title and icon. A group's children are found in the map
 * using that group's Contact object as the key, so the map and the header list must share the same
 * instances. Only group 0 reports children, so every other group acts as a leaf row. The list and
 * map are stored by reference.
 */
package com.gallara.rxlocal.ui.contactus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

import java.util.HashMap;
import java.util.List;

/**
 * Class that controls loading the Contact options to the Expandable list
 */

class ContactUsExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<ContactActivity.Contact> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<ContactActivity.Contact, List<ContactActivity.HourLists>> _listDataChild;

    /**
     * The caller's list and map must be filled before the list view asks for counts, because
     * nothing is copied here.
     */
    ContactUsExpandableListAdapter(Context context, List<ContactActivity.Contact> listDataHeader,
                                          HashMap<ContactActivity.Contact, List<ContactActivity.HourLists>> listChildDataDays) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildDataDays;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child list is looked up with the group's Contact as the key. Contact keeps identity
        // equality, so only the exact object used as the map key finds it; a group without an
        // entry gives null.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ContactActivity.HourLists childList = (ContactActivity.HourLists) getChild(groupPosition, childPosition);

        // A recycled row is reused as it is, and only its two texts are overwritten below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_row_expandable_child, null);
        }

        TextView txtListDays = (TextView) convertView.findViewById(R.id.Days);
        TextView txtListHours = (TextView) convertView.findViewById(R.id.Hours);


        txtListDays.setText(childList.days);
        txtListHours.setText(childList.hours);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // only the first group has a sublist, so only it reports children.

        switch (groupPosition) {
            case 0:
                // Group 0 has a map entry whenever the header list is non-empty. With no hours,
                // the first row is, for example, the phone row, and its entry is the empty hours
                // list, so the count is 0.
                return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
            default:
                return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ContactActivity.Contact headerTitle = (ContactActivity.Contact) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_row_expandable, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.text);
        lblListHeader.setText(headerTitle.title);

        ImageView lblListIcon = (ImageView) convertView.findViewById(R.id.ImageView);
        // The icon is the drawable id set for this row in prepareListData.
        lblListIcon.setImageResource(headerTitle.imageID);

        ImageView lblListExpandableIcon = (ImageView) convertView.findViewById(R.id.expandableArrow);

        // Only an hours row turns the arrow visible, matching the rotation toggle in the
        // activity's click handler.
        if (headerTitle.type == ContactActivity.ContactType.Hours) {
            lblListExpandableIcon.setVisibility(View.VISIBLE);
        }
             return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can be selected, although the activity registers only a group click listener.
        return true;
    }
}
