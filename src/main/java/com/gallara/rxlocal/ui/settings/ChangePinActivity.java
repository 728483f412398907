package com.gallara.rxlocal.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

/**
 * Enables the user to change their current PIN.
 */
public class ChangePinActivity extends BaseSecureCustomActionMenuActivity 
{
	Boolean pinChange;
	TextView pinCreateViewer;
	TextView pinInstructions;
	protected String pin;
	protected String pinRepeat;
	protected String pinDisplay;
	
	/**
	 * Static, so the current entry phase is shared by every instance of this screen; onCreate
	 * resets it to the first entry.
	 */
	protected static boolean repeat;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pin);	
		pinCreateViewer = (TextView) findViewById(R.id.pinCreateView);					
		pinInstructions =  (TextView) findViewById(R.id.pinInstructions);
		pin = "";
		pinRepeat = "";
		pinDisplay = "";
		// Each new screen starts in the first-entry phase with both buffers empty.
		repeat = false;
	}
	
	/**
	 * Create the action menu. The values of the buttons are set accordingly.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)  
	{
		super.onCreateOptionsMenu(menu);
		super.setActionMenuActionLeftText(getText(R.string.cancel).toString());
		super.setActionMenuActionLeftTextColor(R.color.white_text_selected_states);
		super.removeActionMenuRight();
		super.removeActionMenuLeftIcon();
		super.setActionMenuActionTitleText("Change PIN");
		return true;
	}

	/**
	 * User selected to cancel change PIN prompt.
	 */
	@Override
	public void actionMenuActionLeft() 
	{
		goHome(BaseActivity.HomeType.Settings);
	}

	/**
	 * Unused.
	 */
	@Override
	public void actionMenuActionRight() 
	{	
		
	}

	/**
	 * Save pin to shared preferences to be used for future authentication.
	 */
	private void savePin()
	{
		// Verify both pins were entered correctly.
		if(pin.equals(pinRepeat))
		{
			// Store PIN to be used for authentication later.
			RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
			
			// The PIN digits and the PIN length are both stored from the same string.
			prefs.setPinNumber(pin);
			prefs.setPinLength(pin);
			prefs.setIsLoggedIn(true);
			
			// Return to the settings page, flagging that the PIN was changed.
			Intent i = new Intent(this, SettingsActivity.class);
			// Tells SettingsActivity that it was opened after a PIN change.
			i.putExtra("pinChange", true);
			startActivity(i);
			
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
		}
		// Pins don't match - show an error, vibrate the device, and reset pin.
		else
		{
			pinDisplay = "";
			pinCreateViewer.setText(pinDisplay);
			pinCreateViewer.setHint("PINs do not match!");
			pinCreateViewer.setHintTextColor(getResources().getColor(R.color.theme_secondary));
			pinInstructions.setText("PINs did not match! Please create your pin again.");
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
			
			// Clears both buffers and returns to the first-entry phase, so the user must enter the
			// new PIN twice again.
			pin = "";
			pinRepeat = "";
			repeat = false;
		}
	}
	
	/**
	 * Add a character to the pin display. If there are less than 6 characters.
	 * @param x the value to display.
	 */
	private void processPin(int x)
	{
		// Digits go to pin during the first entry and to pinRepeat during confirmation; input past
		// 6 digits is ignored, so neither buffer can exceed 6.
		if (repeat == false)
		{
			if (pin.length() < 6)
			{
				pin += Integer.toString(x);
				// The view shows one asterisk per digit, so its text length tracks the length of
				// the active buffer.
				pinCreateViewer.append("*");
			}
		}
		else
		{
			if (pinRepeat.length() < 6)
			{
				pinRepeat += Integer.toString(x);
				pinCreateViewer.append("*");
			}
		}
	}
	
	/*
	 * Brief code that takes the user's entered numbers and creates a login pin.
	 * It appends a character to the user's logging on pin currently with each number press.
	 *
	 */
	public void appendOne(View view) 
	{
		processPin(1);
	}

	public void appendTwo(View view) 
	{
		processPin(2);
	}
	
	public void appendThree(View view) 
	{
		processPin(3);
	}
	
	public void appendFour(View view) 
	{
		processPin(4);
	}
	
	public void appendFive(View view) 
	{
		processPin(5);
	}
	
	public void appendSix(View view) 
	{
		processPin(6);
	}
	
	public void appendSeven(View view) {
		processPin(7);
	}
	
	public void appendEight(View view) {
		processPin(8);
	}
	
	public void appendNine(View view) {
		processPin(9);
	}
	
	public void appendZero(View view) {
		processPin(0);
	}
	
	/**
	 * Trims the view and the active buffer together, so one asterisk and one digit are removed. An
	 * empty view means an empty buffer, which is why the length check guards both substring calls.
	 */
	public void backspace_pin(View view) {
		if (pinCreateViewer.getText().length() > 0)
		{
			pinCreateViewer.setText( pinCreateViewer.getText().toString().substring( 0, pinCreateViewer.getText().length()-1 ) );
			if( repeat == false){
			pin = pin.substring(0, pin.length()-1);}
			else{
			pinRepeat = pinRepeat.substring(0, pinRepeat.length()-1);
			}
		} 
	}
	/*
	 * The user has either entered or wants to reenter their PIN.
	 */
	public void confirmPin(View view) 
	{
		// If the user has entered their first PIN...
		if(repeat == false)
		{
			// If the entered PIN is valid, display a message to enter the same PIN again.
			if( pin.length() == 4 || pin.length() == 5 || pin.length() == 6 ) 
			{
				pinDisplay = "";
				pinCreateViewer.setText(pinDisplay);
				pinInstructions.setText(R.string.pin_reenter);
				pinCreateViewer.setHint(R.string.pin_hint_2);
				pinCreateViewer.setHintTextColor(getResources().getColor(R.color.theme_primary));
				// From here, keypad input fills pinRepeat instead of pin.
				repeat = true;
			}
			// Otherwise, display that the PIN is invalid.
			else 
			{
				showOkDialog(getString(R.string.invalid_pin), getString(R.string.pin_must_be));
			}			
		}
		
		// If the user has repeated their PIN...
		else
		{
			// Save the PIN if it was entered correctly.
			if( pinRepeat.length() == 4 || pinRepeat.length() == 5 || pinRepeat.length() == 6)
			{
				savePin();
			}
			// Otherwise, display an error and reset the PIN.
			else
			{
				pinDisplay = "";
				pinCreateViewer.setText(pinDisplay);
				pinInstructions.setText("PINs did not match! Please create you PIN again.");
				pinCreateViewer.setHint("PINs did not match!");
				pinCreateViewer.setHintTextColor(getResources().getColor(R.color.theme_secondary));
				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
				pin = "";
				pinRepeat = "";
				repeat = false;
			}
		}
	}
}
