/*
 * Builds the same custom action bar on top of BaseSecureActivity, whose lifecycle callbacks hand
 * off to SecureActivityProxy while the activity is secure. The bar has a back arrow and left text,
 * a title, and right text or an add image, and taps route to the two abstract actions.
 * onCreateOptionsMenu inflates the bar and caches it in field v. The pressed-color methods depend
 * on that field and must be called afterwards, while the remaining setters fetch the custom view
 * afresh on each call.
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

public abstract class BaseSecureCustomActionMenuActivity extends BaseSecureActivity {
	
	/**
	 * Set by onCreateOptionsMenu and null before it. Listener bodies qualify it with the class
	 * name because their parameter shadows it.
	 */
	View v;
	
	
	/**
	 * Triggered by the back arrow, the left text or the left click area, and on press-down after a
	 * pressed-color method has run.
	 */
	public abstract void actionMenuActionLeft();
	/**
	 * Triggered by the right text or the add image.
	 */
	public abstract void actionMenuActionRight();
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		ActionBar actionBar = getSupportActionBar();
		// DISPLAY_SHOW_CUSTOM as the only option hides the default title and home views, leaving
		// just the inflated layout.
		actionBar.setDisplayShowHomeEnabled(false);
		View mActionBarView = getLayoutInflater().inflate(R.layout.base_actionbar_layoutv4, null);
		actionBar.setCustomView(mActionBarView);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);   
	    // The listeners and later pressed-color methods all work through this cached view.
	    v = getSupportActionBar().getCustomView();
	    
	    ImageView backArrow = ((ImageView)v.findViewById(R.id.action_menuback));
	    backArrow.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionLeft();
		}});
	    ((TextView)v.findViewById(R.id.action_previous)).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionLeft();
		}});
	    // A separate touch target that also leads to the left action.
	    v.findViewById(R.id.actionMenuLeftClickArea).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionLeft();
		}});
	    
	    ((TextView)v.findViewById(R.id.action_next)).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionRight();
		}});
	    ((ImageView)v.findViewById(R.id.action_menuadd)).setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
	    	actionMenuActionRight();
		}});

		// Returns true without adding items, so the bar's own controls are the whole menu.
		return true;
	}
	
	/**
	 * Installs touch handlers on the arrow and the left text that show pressed artwork on press
	 * and restore the blue arrow and theme_primary text on release. The suppression covers the
	 * deprecated getColorStateList(int).
	 */
	@SuppressWarnings("deprecation")
	public void setBlueBackArrowPressedColors()
	{
		((ImageView)v.findViewById(R.id.action_menuback)).setOnTouchListener(new View.OnTouchListener() 
		{   
			@Override
		    public boolean onTouch(View v, MotionEvent event) 
			{
		        // Returning true consumes the event, so the click listener set in
		        // onCreateOptionsMenu stops firing. The left action runs here on ACTION_DOWN
		        // instead, once per press.
		        if(event.getAction() == MotionEvent.ACTION_DOWN)
		        { 
		        	((ImageView)v).setImageResource(R.drawable.pressed_blue_back_arrow); 
		        	((TextView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((ImageView)v).setImageResource(R.drawable.blue_back_arrow);
		        	((TextView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.theme_primary));
		        }
		        return true;
		    }
		});
		((TextView)v.findViewById(R.id.action_previous)).setOnTouchListener(new View.OnTouchListener() 
		{   
			// Same handling for the left text, so a press on either control changes the look of
			// both.
			@Override
		    public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
		        { 
		        	((TextView)v).setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
		        	((ImageView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.pressed_blue_back_arrow);
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((TextView)v).setTextColor(getResources().getColorStateList(R.color.theme_primary));
		        	((ImageView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.blue_back_arrow);
		        }
		        return true;
		    }
		});
	}
	
	/**
	 * Pressed state matches the blue variant, but release restores the white arrow and white text.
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
		        	((TextView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.theme_blue_dimmed));
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((ImageView)v).setImageResource(R.drawable.white_back_arrow);
		        	((TextView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.white));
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
		        	((ImageView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.pressed_blue_back_arrow);
		        	actionMenuActionLeft();
		        }
		        else if(event.getAction() == MotionEvent.ACTION_UP)
		        { 
		        	((TextView)v).setTextColor(getResources().getColorStateList(R.color.white));
		        	((ImageView)BaseSecureCustomActionMenuActivity.this.v.findViewById(R.id.action_menuback)).setImageResource(R.drawable.white_back_arrow);
		        }
		        return true;
		    }
		});
	}
	
	/**
	 * Title size in scaled pixels is base plus a step that grows with density, minus one for
	 * titles longer than 15 characters. For example, with base 12 on an XXHIGH screen an
	 * 8-character title gets 17 and an 18-character title gets 16. Densities without a case keep
	 * the current size, and the length is taken from the text already set.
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
	
	public void setActionMenuLeftIcon(int resID)
	{
		((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.action_menuback)).setImageResource(resID);
	}
	
	public void setActionMenuActionRightText(String text)
	{
		// Showing the text and hiding the add image leaves one right-hand control, and both
		// controls call actionMenuActionRight.
		View v = getSupportActionBar().getCustomView();
		((TextView)v.findViewById(R.id.action_next)).setText(text);
		((TextView)v.findViewById(R.id.action_next)).setVisibility(View.VISIBLE);
		v.findViewById(R.id.action_menuadd).setVisibility(View.GONE);
	}
	
	/**
	 * Expects a color resource id and applies one fixed color, with no state list, to the left,
	 * title and right texts.
	 */
	public void setActionMenuActionTextColor(int color)
	{
		View v = getSupportActionBar().getCustomView();
		((TextView)v.findViewById(R.id.action_previous)).setTextColor(getResources().getColor(color));
		((TextView)v.findViewById(R.id.action_title)).setTextColor(getResources().getColor(color));
		((TextView)v.findViewById(R.id.action_next)).setTextColor(getResources().getColor(color));
	}
	/**
	 * Uses getColor, so only a single color is applied to the right text, without pressed states.
	 */
	public void setActionMenuRightTextColor(int color)
	{
		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_next)).setTextColor(getResources().getColor(color));
	}
	/**
	 * Always applies the white_text_selected_states list, so the left text changes color with its
	 * pressed state.
	 */
	public void setActionMenuLeftTextColor()
	{
		((TextView)getSupportActionBar().getCustomView().findViewById(R.id.action_previous)).setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
	}
	public void showActionMenuLeftIcon()
	{
		getSupportActionBar().getCustomView().findViewById(R.id.action_menuback).setVisibility(View.VISIBLE);
	}
	/**
	 * Resolved as a state list, so a selector resource gives pressed and normal colors.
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
	 * GONE removes the arrow from the layout until showActionMenuLeftIcon is called.
	 */
	public void removeActionMenuLeftIcon()
	{
		getSupportActionBar().getCustomView().findViewById(R.id.action_menuback).setVisibility(View.GONE);
	}
	
	public void removeActionMenuLeft()
	{
		getSupportActionBar().getCustomView().findViewById(R.id.action_previous).setVisibility(View.GONE);
	}
	
	/**
	 * Hides both right controls, whichever one is currently shown.
	 */
	public void removeActionMenuRight()
	{
		View v = getSupportActionBar().getCustomView();
		v.findViewById(R.id.action_menuadd).setVisibility(View.GONE);
		v.findViewById(R.id.action_next).setVisibility(View.GONE);
	}
	
	public void removeActionMenuTitle()
	{
		// GONE also frees the title's space in the layout.
		getSupportActionBar().getCustomView().findViewById(R.id.action_title).setVisibility(View.GONE);
	}
}
