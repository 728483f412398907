/*
 * Replaces the support action bar with one custom layout: a back arrow and text on the left, a
 * title, and right-hand text or an add image. Taps on the left controls call actionMenuActionLeft
 * and taps on the right ones call actionMenuActionRight. onCreateOptionsMenu builds the bar and
 * caches it in field v. The two pressed-color methods read that field, so they work only after the
 * menu has been created, while every other setter looks the custom view up again on each call.
 * Subclasses use the setters to change text, colors, icons and visibility, and
 * autoSizeActionMenuTitle to scale the title by screen density.
 */
package com.gallara.rxlocal.ui;

import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

public abstract class BaseCustomActionMenuActivity extends BaseActivity {
	
	/**
	 * Custom action bar view cached by onCreateOptionsMenu and null until then. Inner listeners
	 * reach it as BaseCustomActionMenuActivity.this.v because their own parameter is also named v.
	 */
	View v;
	
	
	/**
	 * Runs for taps on the back arrow, the left text or the left click area, and on press-down
	 * once a pressed-color method has replaced their touch handling.
	 */
	public abstract void actionMenuActionLeft();
	/**
	 * Runs for taps on the right text or on the add image.
	 */
	public abstract void actionMenuActionRight();
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		ActionBar actionBar = getSupportActionBar();
		// Setting only DISPLAY_SHOW_CUSTOM replaces all other display options, so the inflated
		// layout is the whole bar with no default title or logo.
		actionBar.setDisplayShowHomeEnabled(false);
		View mActionBarView = getLayoutInflater().inflate(R.layout.base_actionbar_layoutv4, null);
		actionBar.setCustomView(mActionBarView);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);   
	    // Every listener below looks inside this view, and later methods rely on the field being
	    // set here.
	    v = getSupportActionBar().getCustomView();
	    
	    ImageView backArrow = ((ImageView)v.findViewById(R.id.action_menuback));
	    backArrow.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionLeft();
		}});
	    ((TextView)v.findViewById(R.id.action_previous)).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionLeft();
		}});
	    // A third hit target for the same left action, separate from the arrow and the text.
	    v.findViewById(R.id.actionMenuLeftClickArea).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionLeft();
		}});
	    
	    ((TextView)v.findViewById(R.id.action_next)).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionRight();
		}});
	    ((ImageView)v.findViewById(R.id.action_menuadd)).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionRight();
		}});

		// The menu argument gets no items, so the custom bar carries every control.
		return true;
	}
	
	/**
	 * Swaps in pressed artwork on press and restores the blue arrow and theme_primary text on
	 * release, for both the arrow and the left text. getColorStateList(int) is deprecated, hence
	 * the suppression.
	 */
	@SuppressWarnings("deprecation")
	public void setBlueBackArrowPressedColors()
	{
		((ImageView)v.findViewById(R.id.action_menuback)).setOnTouchListener(new View.OnTouchListener() 
		{   
			@Override
		    public boolean onTouch(View v, MotionEvent event) 
			{
		        // Because onTouch returns true, the view's own touch handling and its click
		        // listener no longer run. The left action therefore fires here on ACTION_DOWN,
		        // once per press.
		        if(event.getAction() == MotionEvent.ACTION_DOWN)
		        { 
		        	((ImageView)v).setImageResource(R.drawable.pressed_blue_back_arrow); 
		        	((TextView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((ImageView)v).setImageResource(R.drawable.blue_back_arrow);
		        	((TextView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.theme_primary));
		        }
		        return true;
		    }
		});
		((TextView)v.findViewById(R.id.action_previous)).setOnTouchListener(new View.OnTouchListener() 
		{   
			@Override
		    public boolean onTouch(View v, MotionEvent event) 
			{
				// Mirrors the arrow's handler, so pressing either control dims both of them
				// together.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
		        { 
		        	((TextView)v).setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
		        	((ImageView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.pressed_blue_back_arrow);
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((TextView)v).setTextColor(getResources().getColorStateList(R.color.theme_primary));
		        	((ImageView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.blue_back_arrow);
		        }
		        return true;
		    }
		});
	}
	
	/**
	 * Same as setBlueBackArrowPressedColors, except that release restores the white arrow and
	 * white text. The pressed state still uses the blue artwork.
	 */
	@SuppressWarnings("deprecation")
	public void setWhiteBackArrowPressedColors()
	{
		((ImageView)v.findViewById(R.id.action_menuback)).setOnTouchListener(new View.OnTouchListener() 
		{   
			@Override
		    public boolean onTouch(View v, MotionEvent event) 
			{
		        if(event.getAction() == MotionEvent.ACTION_DOWN)
		        { 
		        	((ImageView)v).setImageResource(R.drawable.pressed_blue_back_arrow); 
		        	((TextView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((ImageView)v).setImageResource(R.drawable.white_back_arrow);
		        	((TextView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.white));
		        }
		        return true;
		    }
		});
		((TextView)v.findViewById(R.id.action_previous)).setOnTouchListener(new View.OnTouchListener() 
		{   
			@Override
		    public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
		        { 
		        	((TextView)v).setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
		        	((ImageView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.pressed_blue_back_arrow);
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((TextView)v).setTextColor(getResources().getColorStateList(R.color.white));
		        	((ImageView)BaseCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.white_back_arrow);
		        }
		        return true;
		    }
		});
	}
	
	/**
	 * Sets the title size in scaled pixels to base plus a per-density step, one step smaller for
	 * titles over 15 characters. For example, with base 14 on an XHIGH screen a 13-character title
	 * gets 18 and a 20-character title gets 17. A density with no case leaves the size unchanged.
	 * The length is read from the current text, so call this after setting the title.
	 */
	public void autoSizeActionMenuTitle(int base)
	{
		TextView title = ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_title));
		
		int thisDeviceDPI = getResources().getDisplayMetrics().densityDpi;
		//Set the size of the text based on the screen density
		switch(thisDeviceDPI)
		{
		case DisplayMetrics.DENSITY_HIGH:
			if(title.getText().length() > 15)
				title.setTextSize(base + 2);
			else
				title.setTextSize(base + 3);
			break;
		case DisplayMetrics.DENSITY_LOW:
			if(title.getText().length() > 15)
				title.setTextSize(base + 1);
			else
				title.setTextSize(base + 1);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			if(title.getText().length() > 15)
				title.setTextSize(base + 1);
			else
				title.setTextSize(base + 2);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			if(title.getText().length() > 15)
				title.setTextSize(base + 3);
			else
				title.setTextSize(base + 4);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			if(title.getText().length() > 15)
				title.setTextSize(base + 4);
			else
				title.setTextSize(base + 5);
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			if(title.getText().length() > 15)
				title.setTextSize(base + 5);
			else
				title.setTextSize(base + 6);
			break;
		}
	}
	
	public void setActionMenuActionTitleText(String text)
	{
		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_title)).setText(text);
	}
	
	public void setActionMenuActionLeftText(String text)
	{
		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_previous)).setText(text);
	}
	
	public void setActionMenuActionRightText(String text)
	{
		// Showing the text and hiding the add image leaves a single right-hand control, and both
		// controls lead to actionMenuActionRight.
		View v = getSupportActionBar().getCustomView();
		((TextView)v.findViewById(R.id.action_next)).setText(text);
		((TextView)v.findViewById(R.id.action_next)).setVisibility(View.VISIBLE);
		v.findViewById(R.id.action_menuadd).setVisibility(View.GONE);
	}
	
	public void setActionMenuLeftIcon(int resID)
	{
		((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.action_menuback)).setImageResource(resID);
	}


	/**
	 * Takes a color resource id, not an ARGB value, and applies it as a single color with no
	 * pressed states to the left, title and right texts.
	 */
	public void setActionMenuActionTextColor(int color)
	{
		View v = getSupportActionBar().getCustomView();
		((TextView)v.findViewById(R.id.action_previous)).setTextColor(getResources().getColor(color));
		((TextView)v.findViewById(R.id.action_title)).setTextColor(getResources().getColor(color));
		((TextView)v.findViewById(R.id.action_next)).setTextColor(getResources().getColor(color));
	}
	
	/**
	 * Resolved as a color state list, so a selector resource gives the text separate pressed and
	 * normal colors.
	 */
	public void setActionMenuActionLeftTextColor(int color)
	{
		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(color));
	}
	
	public void setActionMenuActionRightTextColor(int color)
	{
		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_next)).setTextColor(getResources().getColorStateList(color));
	}
	
	/**
	 * Same effect as setActionMenuActionLeftTextColor.
	 */
	public void setActionMenuLeftTextColor(int color)
	{
		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(color));
	}
	
	public void showActionMenuLeftIcon()
	{
		getSupportActionBar().getCustomView().findViewById(R.id.action_menuback).setVisibility(View.VISIBLE);
	}
	
	public void removeActionMenuLeftIcon()
	{
		// GONE removes the arrow from the layout, and showActionMenuLeftIcon brings it back.
		getSupportActionBar().getCustomView().findViewById(R.id.action_menuback).setVisibility(View.GONE);
	}
	
	public void removeActionMenuLeft()
	{
		getSupportActionBar().getCustomView().findViewById(R.id.action_previous).setVisibility(View.GONE);
	}
	
	/**
	 * Hides both right controls, whichever one setActionMenuActionRightText left showing.
	 */
	public void removeActionMenuRight()
	{
		View v = getSupportActionBar().getCustomView();
		v.findViewById(R.id.action_menuadd).setVisibility(View.GONE);
		v.findViewById(R.id.action_next).setVisibility(View.GONE);
	}
	
	public void removeActionMenuTitle()
	{
		// INVISIBLE hides the title but keeps its space in the layout.
		getSupportActionBar().getCustomView().findViewById(R.id.action_title).setVisibility(View.INVISIBLE);
	}
}
