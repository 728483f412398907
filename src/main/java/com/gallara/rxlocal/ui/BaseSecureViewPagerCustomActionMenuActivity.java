/*
 * Abstract activity that replaces the support action bar with a custom layout, and sends taps on
 * it to the subclass's actionMenuActionLeft and actionMenuActionRight. The layout holds a left
 * back icon and label, a title, and on the right either a text label or an add icon.
 * onCreateOptionsMenu inflates and installs the layout. Every setter and remove method looks its
 * views up again through getSupportActionBar().getCustomView(), so it relies on that installation
 * having run first. setActionMenuActionRightText and removeActionMenuRight switch which right
 * control is shown.
 */
package com.gallara.rxlocal.ui;

import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

public abstract class BaseSecureViewPagerCustomActionMenuActivity extends BaseSecureViewPagerActivity{

	/**
	 * Called when the back icon, the left label or the left click area is tapped.
	 */
	public abstract void actionMenuActionLeft();
	/**
	 * Called when the right label or the add icon is tapped.
	 */
	public abstract void actionMenuActionRight();
	public BaseSecureViewPagerCustomActionMenuActivity()
	{
		super();
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		LayoutInflater mInflater = getLayoutInflater();
		View mActionBarView = mInflater.inflate(R.layout.base_actionbar_layoutv4, null);
		actionBar.setCustomView(mActionBarView);
		// Passing DISPLAY_SHOW_CUSTOM alone clears the other display flags, so only the custom
		// view is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getSupportActionBar().getCustomView();
           

        ((ImageView) v.findViewById(R.id.action_menuback)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuActionLeft();
            }
        });

        ((TextView) v.findViewById(R.id.action_previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuActionLeft();
            }
        });

        v.findViewById(R.id.actionMenuLeftClickArea).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuActionLeft();
            }
        });

		((TextView) v.findViewById(R.id.action_next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuActionRight();
            }
        });

		((ImageView) v.findViewById(R.id.action_menuadd)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuActionRight();
            }
        });

		// Returning true keeps the options menu displayed, though no menu items are added to it.
		return true;
	}

	/**
	 * Relies on the custom view that onCreateOptionsMenu installed, as do all the setters below.
	 */
	public void setActionMenuActionTitleText(String text){
		 View v = getSupportActionBar().getCustomView();
		 ((TextView) v.findViewById(R.id.action_title)).setText(text);
	}
	
	public void setActionMenuActionLeftText(String text){
		 View v = getSupportActionBar().getCustomView();
		 ((TextView) v.findViewById(R.id.action_previous)).setText(text);
	}
	
	/**
	 * Showing the next label hides the add icon, so the right side holds one control at a time.
	 */
	public void setActionMenuActionRightText(String text){
		 View v = getSupportActionBar().getCustomView();
		 ((TextView) v.findViewById(R.id.action_next)).setText(text);
		 ((TextView) v.findViewById(R.id.action_next)).setVisibility(View.VISIBLE);
		 v.findViewById(R.id.action_menuadd).setVisibility(View.GONE);
	}

	public void setActionMenuLeftIcon(int ResId){
		 View v = getSupportActionBar().getCustomView();
		 ((ImageView) v.findViewById(R.id.action_menuback)).setImageResource(ResId);
	}
	
	/**
	 * Numeric codes for the Roboto typeface variants, numbered 0 through 9.
	 */
	public static final int ROBOTO = 0;
    public static final int ROBOTO_LIGHT = 1;
    public static final int ROBOTO_MEDIUM = 2;
    public static final int ROBOTO_MEDIUM_ITALIC = 3;
    public static final int ROBOTO_THIN = 4;
    public static final int ROBOTO_THIN_ITALIC = 5;
    public static final int ROBOTO_LIGHT_ITALIC = 6;
    public static final int ROBOTO_ITALIC = 7;
    public static final int ROBOTO_BOLD = 8;
    public static final int ROBOTO_BOLD_ITALIC = 9;

	/**
	 * color is a colour resource id. It is resolved with getColor and applied to the left label,
	 * the title and the right label; the icon keeps its colour.
	 */
	public void setActionMenuActionTextColor(int color){	
		 View v = getSupportActionBar().getCustomView();
		 ((TextView) v.findViewById(R.id.action_previous)).setTextColor(this.getResources().getColor(color));
		 ((TextView) v.findViewById(R.id.action_title)).setTextColor(this.getResources().getColor(color));
		 ((TextView) v.findViewById(R.id.action_next)).setTextColor(this.getResources().getColor(color));
	}
	
	/**
	 * Takes a colour state list resource id, so the label can change colour with its pressed
	 * state.
	 */
	public void setActionMenuActionLeftTextColor(int color){
		 View v = getSupportActionBar().getCustomView();
		 ((TextView) v.findViewById(R.id.action_previous)).setTextColor(this.getResources().getColorStateList(color));
	}
	
	public void setActionMenuActionRightTextColor(int color){
		 View v = getSupportActionBar().getCustomView();
		 ((TextView) v.findViewById(R.id.action_next)).setTextColor(this.getResources().getColorStateList(color));
	}
	
	public void setActionMenuActionTitleTextColor(int color){
		 View v = getSupportActionBar().getCustomView();
		 ((TextView) v.findViewById(R.id.action_title)).setTextColor(this.getResources().getColor(color));
	}
	
	public void showActionMenuLeftIcon(){
		 View v = getSupportActionBar().getCustomView();
		 v.findViewById(R.id.action_menuback).setVisibility(View.VISIBLE);
	}
	
/**
 * Hides only the icon; the left label and the left click area stay in place.
 */
public void removeActionMenuLeftIcon(){
		 View v = getSupportActionBar().getCustomView();
		 v.findViewById(R.id.action_menuback).setVisibility(View.GONE);
	}
	
	public void removeActionMenuLeft(){
		 View v = getSupportActionBar().getCustomView();
		 v.findViewById(R.id.action_previous).setVisibility(View.GONE);
	}

	/**
	 * Hides both right controls, whichever one was showing.
	 */
	public void removeActionMenuRight(){
		 View v = getSupportActionBar().getCustomView();
		 v.findViewById(R.id.action_menuadd).setVisibility(View.GONE);
		 v.findViewById(R.id.action_next).setVisibility(View.GONE);
	}
	
	public void removeActionMenuTitle(){
		 View v = getSupportActionBar().getCustomView();
		 // INVISIBLE rather than GONE keeps the title's space in the layout, so the side controls
		 // do not shift.
		 v.findViewById(R.id.action_title).setVisibility(View.INVISIBLE);
	}
}
