/*
 * Drives PIN creation: the user types a PIN of 4 to 6 digits, confirms it, types it again and
 * confirms, and a matching pair is saved to RxLocalPrefs, the user is marked logged in, and the
 * main menu opens. onCreate starts a settings request whose response fills dialogCode, pageURL and
 * appUpdateURL. checkAppUpdate reads those fields after the PIN is saved to decide whether to open
 * the update screen. Saving also starts a patients request, then one pocket-profile request per
 * patient. Each profile is merged with its patient JSON, encrypted with SimpleCrypto under a key
 * derived from a seed and salt, written to the cache directory, and read back and decrypted.
 */
package com.gallara.rxlocal.ui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.service.VolleyRequestListener;
import com.gallara.rxlocal.service.VolleyRequestMaker;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.update.UpdateAvailableActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.CryptoSaltGenerator;
import com.gallara.util.SimpleCrypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinCreateActivity extends BaseSecureCustomActionMenuActivity {

	/**
	 * Possible values for dialogCode; the field starts at 0, which matches none of these, so
	 * checkAppUpdate starts nothing until a settings response sets it.
	 */
	private final int NO_UPDATE_AVAILABLE = 1;
	private final int UPDATE_AVAILABLE = 2;
	private final int UPDATE_NEEDED = 3;
	private boolean isNewAccount;
	/**
	 * Chooses which entry digits and backspaces change: false means the first entry in pin, true
	 * means the confirmation in pinRepeat; because it is static it is shared by every instance, so
	 * onCreate resets it.
	 */
	protected static boolean repeat;
	protected String pin;
	protected String pinRepeat;
	protected String pinDisplay;
	JSONArray PatientsArray;
	RelativeLayout tabSelector;
	TextView pinCreateViewer;
	TextView pinInstructions;
	ImageView pharmacyImage;
	Boolean pinChange;
	FileOutputStream fOut;
	BufferedReader input;
	StringBuffer buffer;
	String encryptedKey;
	String encryptedValue;
	RxLocalPrefs prefs;
	private int dialogCode;
	private String appUpdateURL;
	private String pageURL;

	/**
	 * Supplies the salt used in both writeCacheFile and readFile; decryption only works when both
	 * sides get the same salt, seed and key.
	 */
	protected CryptoSaltGenerator mSaltGenerator;
	/**
	 * Plain-text value that is itself encrypted under ENCRYPTION_SEED to produce encryptedKey, the
	 * key for the cached patient data.
	 */
	private static final String ENCRYPTION_KEY = "encryptionKey";
	private static final String ENCRYPTION_SEED = "YOUR_ENCRYPTION_SEED";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// we want the pin to not be verified
		setIsSecure(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin_create);
		mSaltGenerator = new CryptoSaltGenerator(this);
		pinCreateViewer = (TextView) findViewById(R.id.pinCreateView);
		pinInstructions = (TextView) findViewById(R.id.pinInstructions);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		tabSelector = (RelativeLayout) findViewById(R.id.tabSelector);

		// Densities not listed here keep the text size from the layout; the int overload of
		// setTextSize is in scaled pixels.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			pinInstructions.setTextSize(12);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			pinInstructions.setTextSize(13);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			pinInstructions.setTextSize(14);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			pinInstructions.setTextSize(15);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			pinInstructions.setTextSize(16);
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			pinInstructions.setTextSize(17);
			break;

		}

		pin = "";
		pinRepeat = "";
		pinDisplay = "";
		repeat = false;
		prefs = RxLocalPrefs.getSharedPrefs(this);
		// isNewAccount is only set, and the tab bar only prepared, when the launching intent
		// carries an action; otherwise isNewAccount stays false.
		if(getIntent().getAction()!=null){
		isNewAccount = getIntent().getAction().equals("newAccount");
		setTabSelector();
		}
		// Started here so its response can fill dialogCode and the update URLs before the PIN is
		// saved; if it has not returned by then, checkAppUpdate opens nothing.
		SettingsCall();
	}

	// Process the PIN
	private void savePinAndLogin() {
		// If pins match then save, login
		if (pin.equals(pinRepeat)) {
			// This local shadows the prefs field but reads the same shared preferences.
			RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
			prefs.setPinNumber(pin);
			prefs.setPinLength(pin);
			prefs.setIsLoggedIn(true);
			// The result of this listener-based request arrives later, so its callbacks update
			// prefs and write cache files after this activity has finished.
			getPatientsCall();
			Intent i = new Intent(this, MainMenuActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(i);
			setIsSecure(true);
			
			// Runs after the main menu starts, so the update screen opens above it; for a required
			// update its flags clear the task.
			checkAppUpdate();
			finish();
		} else { // If they don't match, reset to ""
			// A mismatch clears both entries and sets repeat back to false, so the user starts
			// over from the first entry.
			pinDisplay = "";
			pinCreateViewer.setText(pinDisplay);
			pinCreateViewer.setHint("PINs did not match!");
			pinCreateViewer.setHintTextColor(getResources().getColor(
					R.color.theme_secondary));
			pinInstructions
					.setText("PINs did not match! Please create your pin again.");
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(400);

			pin = "";
			pinRepeat = "";
			repeat = false;
		}
	}

	/**
	 * Caps the active entry at 6 digits and ignores extra taps; each digit also adds one asterisk,
	 * so the viewer length matches the active entry. For example, tapping 1, 2, 3 gives pin "123"
	 * and the viewer shows "***".
	 */
	private void processPin(int x) {
		if (!repeat) {
			if (pin.length() < 6) {
				pin += Integer.toString(x);
				pinCreateViewer.append("*");
			}
		} else {
			if (pinRepeat.length() < 6) {
				pinRepeat += Integer.toString(x);
				pinCreateViewer.append("*");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Remove left and right title icons
		super.removeActionMenuRight();
		super.removeActionMenuLeftIcon();

		// Remove the back arrow
		super.removeActionMenuLeft();

		// Set the title text
		if (isNewAccount) {
			super.setActionMenuActionTitleText(getText(R.string.change_pin)
					.toString());
		} else {
			super.setActionMenuActionTitleText(getText(
					R.string.create_pin_number).toString());
		}

		return true;
	}

	@Override
	public void actionMenuActionLeft() {
		goBack();
	}

	@Override
	public void actionMenuActionRight() {
		goBack();
	}

	/**
	 * The tab bar is shown only when isNewAccount is true, and the seventh of the seven dots is
	 * marked selected.
	 */
	private void setTabSelector() {
		if (isNewAccount) {
			tabSelector.setVisibility(View.VISIBLE);
		}
		ImageView dot1 = (ImageView) findViewById(R.id.dot1);
		ImageView dot2 = (ImageView) findViewById(R.id.dot2);
		ImageView dot3 = (ImageView) findViewById(R.id.dot3);
		ImageView dot4 = (ImageView) findViewById(R.id.dot4);
		ImageView dot5 = (ImageView) findViewById(R.id.dot5);
		ImageView dot6 = (ImageView) findViewById(R.id.dot6);
		ImageView dot7 = (ImageView) findViewById(R.id.dot7);

		dot1.setImageResource(R.drawable.default_dot);
		dot2.setImageResource(R.drawable.default_dot);
		dot3.setImageResource(R.drawable.default_dot);
		dot4.setImageResource(R.drawable.default_dot);
		dot5.setImageResource(R.drawable.default_dot);
		dot6.setImageResource(R.drawable.default_dot);
		dot7.setImageResource(R.drawable.selected_dot);
	}

	/**
	 * Each digit handler takes a View, the signature used for click handlers, and passes its digit
	 * to processPin.
	 */
	public void appendOne(View v) {
		processPin(1);
	}

	public void appendTwo(View v) {
		processPin(2);
	}

	public void appendThree(View v) {
		processPin(3);
	}

	public void appendFour(View v) {
		processPin(4);
	}

	public void appendFive(View v) {
		processPin(5);
	}

	public void appendSix(View v) {
		processPin(6);
	}

	public void appendSeven(View v) {
		processPin(7);
	}

	public void appendEight(View v) {
		processPin(8);
	}

	public void appendNine(View v) {
		processPin(9);
	}

	public void appendZero(View v) {
		processPin(0);
	}

	/**
	 * Removes one character from both the viewer and the active entry; this works because the
	 * viewer is cleared whenever the active entry switches, so its length matches that entry.
	 */
	public void backspace_pin(View v) {
		if (pinCreateViewer.getText().length() > 0) {
			pinCreateViewer.setText(pinCreateViewer
					.getText()
					.toString()
					.substring(0,
							pinCreateViewer.getText().length() - 1));

			if (!repeat) {
				pin = pin.substring(0, pin.length() - 1);
			} else {
				pinRepeat = pinRepeat.substring(0, pinRepeat.length() - 1);
			}
		}
	}

	/**
	 * The first confirm accepts a length of 4 to 6 and switches to the repeat entry. The second
	 * confirm passes a valid-length repeat to savePinAndLogin, which compares the two. A repeat of
	 * the wrong length is handled like a mismatch and starts over.
	 */
	public void confirmPin(View v) {
		if (!repeat) {
			if (pin.length() == 4 || pin.length() == 5 || pin.length() == 6) {
				pinDisplay = "";
				pinCreateViewer.setText(pinDisplay);
				pinInstructions.setText(R.string.pin_reenter);
				pinCreateViewer.setHint(R.string.pin_hint_2);
				pinCreateViewer.setHintTextColor(getResources().getColor(
						R.color.theme_primary));
				repeat = true;
			} else {
				showOkDialog(getString(R.string.invalid_pin),
						getString(R.string.pin_must_be));
			}

		} else {
			if (pinRepeat.length() == 4 || pinRepeat.length() == 5 || pinRepeat.length() == 6) {
				savePinAndLogin();
			} else {
				pinDisplay = "";
				pinCreateViewer.setText(pinDisplay);
				pinInstructions
						.setText("PINs did not match! Please create you PIN again.");
				pinCreateViewer.setHint("PINs did not match!");
				pinCreateViewer.setHintTextColor(getResources().getColor(
						R.color.theme_secondary));
				Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(400);
				pin = "";
				pinRepeat = "";
				repeat = false;
			}
		}
	}
	
	public void storeSettingsRequest(JSONObject result) throws JSONException {

		// getString returns "null" when the server sends JSON null, so each section is skipped in
		// that case. A missing key throws JSONException, which SettingsCall only logs, so the
		// fields after it are never stored.
		if(!result.getString("LatestVersionInfo").equalsIgnoreCase("null")){
	

		// If a version is available, IgnoreAllowed chooses between the optional prompt
		// (UPDATE_AVAILABLE) and the required one (UPDATE_NEEDED).
		if (result.getJSONObject("LatestVersionInfo").getBoolean("IsVersionAvailable")) {
			if (result.getJSONObject("LatestVersionInfo").getBoolean("IgnoreAllowed")) {
				dialogCode = UPDATE_AVAILABLE;
			} else
				dialogCode = UPDATE_NEEDED;
			
			if(!result.getJSONObject("LatestVersionInfo").getString("Date").equalsIgnoreCase("null")){
				prefs.setLastVersionPromptOn(
						result.getJSONObject("LatestVersionInfo").getString("Date"));}
					
			if(!result.getJSONObject("LatestVersionInfo").getString("LatestVersionID").equalsIgnoreCase("null")){
				prefs.setLastVersionPromptID(
						result.getJSONObject("LatestVersionInfo").getString("LatestVersionID"));}
						
			if(!result.getJSONObject("LatestVersionInfo").getString("HtmlBody").equalsIgnoreCase("null")){
				pageURL = result.getJSONObject("LatestVersionInfo").getString("HtmlBody");}
								
			if(!result.getJSONObject("LatestVersionInfo").getString("AppStoreUrl").equalsIgnoreCase("null")){
			appUpdateURL = result.getJSONObject("LatestVersionInfo").getString("AppStoreUrl");}} 
		}
		
		
		
		if(!result.getString("BeaconSettings").equalsIgnoreCase("null")){
		// An empty region array "[]" is not stored, so the previously saved regions stay.
		if(!result.getJSONObject("BeaconSettings").getString("BeaconRegions").equalsIgnoreCase("[]")){
		prefs.setBeaconRegions(result.getJSONObject("BeaconSettings").getString("BeaconRegions"));}
		
		if(!result.getJSONObject("BeaconSettings").getString("NotificationIntervalSeconds").equalsIgnoreCase("null")){
		prefs.setNotificationIntervalSeconds(result.getJSONObject("BeaconSettings").getString("NotificationIntervalSeconds"));}
		}
		
		if(!result.getString("PioneerPersonID").equalsIgnoreCase("null")){
		prefs.setPioneerPersonID(result.getString("PioneerPersonID"));
		}
		
		if(!result.getString("LocationImageID").equalsIgnoreCase("null")){
			// The image is fetched again only when the ID changes; for example, a stored "3" and a
			// response "5" saves 5 and calls LocationImageCall, while "5" and "5" does nothing.
			if(Integer.parseInt(prefs.getLocationImageID())!=
				(Integer.parseInt(result.getString("LocationImageID"))))
			{
		prefs.setLocationImageID(result.getString("LocationImageID"));	
		LocationImageCall();
	}}
		
	}
	
	/**
	 * The force extra is 0 for an optional update and 1 for a required one, and the required case
	 * also clears the task. The page and update extras are null if the settings response never
	 * supplied them.
	 */
	public void checkAppUpdate() {
		Intent intent = new Intent(PinCreateActivity.this,
				UpdateAvailableActivity.class);
		intent.putExtra("page", pageURL);
		intent.putExtra("update", appUpdateURL);
		if (dialogCode == UPDATE_AVAILABLE) {
			intent.putExtra("force", 0);
	
		
		startActivity(intent);
		}
		else if (dialogCode == UPDATE_NEEDED) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("force", 1);
		
	
		startActivity(intent);
		}
		
	}
	
	public void LocationImageCall() {
		try {
			VolleyRequestMaker.getInstance(this).LocationImageRequest2(new VolleyRequestListener<String>() {

				@Override
				public void getResult(JSONObject result) {
					try{
						// The response string is turned back into bytes using the ISO-8859-1
						// charset, then Base64-encoded so prefs stores it as text; any failure is
						// logged and nothing is stored.
						String encodedImage = Base64.encodeToString(result.getString("response").getBytes("ISO_8859_1"), Base64.DEFAULT);
					

					prefs.setLocationImage(encodedImage);} catch(Exception e){Crashlytics.logException(e);}
					
				
				}

				@Override
				public void getError(String erro) {
					Crashlytics.log(erro + " on Location Webcall");

				}
			} , this,
					RxLocalPrefs.getSharedPrefs(this).getSecurityToken(),  RxLocalPrefs.getSharedPrefs(this).getPioneerPersonID());
		} catch (JSONException e) {
			Crashlytics.logException(e);
			
		}
	}
	
	/**
	 * Request failures and parse failures are only logged, which leaves dialogCode at 0 so no
	 * update screen appears.
	 */
	public void SettingsCall() {
		try {
			VolleyRequestMaker.getInstance(this).SettingsRequest(new VolleyRequestListener<String>() {

				@Override
				public void getResult(JSONObject result) {
					try{
					storeSettingsRequest(result);
				} catch (JSONException e) {
					Crashlytics.log("problem when parsing Settings Call response to RxlocalPrefs");
				
				}
					
				}

				@Override
				public void getError(String erro) {
					Crashlytics.log(erro + " on Settings Webcall");

				}
			} , this,
					prefs.getSecurityToken(),  prefs.getPioneerPersonID());
		} catch (JSONException e) {
			Crashlytics.logException(e);
			Crashlytics.log("JSONException Making JSONObject For Settings WebCall");
		}
	}

	public void writeCacheFile(JSONObject jsonObject){
		File fileJR = new File("default");
		String data = jsonObject.toString();
		try{
			// The cache file is named "Patient:" plus the PatientID and placed in the cache
			// directory by cacheFile; an IOException from a rejected name ends the write here.
			fileJR = cacheFile("Patient:" + jsonObject.getJSONObject("Patient").getString("PatientID"));}
		catch(JSONException e){
			Crashlytics.logException(e);
			Crashlytics.log("JSONException Parsing the Patient JSONObject from the file");

		}
		catch(IOException e){
			Crashlytics.logException(e);
			return;
		}
		try{
			// The data key is ENCRYPTION_KEY encrypted under the seed and salt, and the JSON text
			// is then encrypted under that key; readFile derives the same key to decrypt.
			encryptedKey = SimpleCrypto.encrypt(ENCRYPTION_SEED, ENCRYPTION_KEY, mSaltGenerator.getSalt());
			encryptedValue = SimpleCrypto.encrypt(encryptedKey, data,  mSaltGenerator.getSalt());	
		}
		catch (Exception e){Crashlytics.logException(e);}

		try{

			fOut = new FileOutputStream(fileJR);

			//Write the string to the file
			fOut.write(encryptedValue.getBytes());

			fOut.close();

		}
		catch (Exception e){Crashlytics.logException(e);}
		Log.d("GoT", "cache write finished");
		try{
			// Reads the file straight back through readFile, which decrypts it with the same
			// derived key.
			readFile("Patient:" + jsonObject.getJSONObject("Patient").getString("PatientID"));}
		catch(JSONException e){
			Crashlytics.logException(e);
			Crashlytics.log("JSONException Parsing ");
		}

	}

	public void getPatientsCall() {
		try {
		VolleyRequestMaker.getInstance(this).PatientRequest(new VolleyRequestListener<String>() {

			@Override
			public void getResult(JSONObject result) {
				
				JSONArray PatientIDs = new JSONArray();
				try {
					// Index 0 is treated as the primary patient: its FirstName is saved as the
					// primary name. The IDs from index 1 onward are saved as a JSON array string.
					// For example, patients with IDs 10, 11, 12 give OtherPatientIDs ["11","12"].
					int size = result.getJSONArray("Patients").length();
				
					for(int i = 1; i < size; i++)
						{PatientIDs.put(result.getJSONArray("Patients").getJSONObject(i).getString("PatientID"));
						}
					prefs.setOtherPatientIDs(PatientIDs.toString());
					prefs.setPrimaryName(result.getJSONArray("Patients").getJSONObject(0).getString("FirstName"));
					Log.d("GoT", prefs.getOtherPatientIDs());
					// Kept so PocketProfileCalls can request a profile for every patient,
					// including index 0.
					PatientsArray = result.getJSONArray("Patients");
					PocketProfileCalls();
					} catch (JSONException e) {
						Crashlytics.logException(e);
						Crashlytics.log("JSONException when trying to make Array from Patient");
					}
				
			}

			@Override
			public void getError(String erro) {
			}
		} , prefs.getSecurityToken());
	}
		catch(Exception e) {Crashlytics.logException(e);}
	}

	public void getPocketProfile(final String patientID, final JSONObject PatientJsonObject) {
		try {
		VolleyRequestMaker.getInstance(this).PocketProfileRequest(new VolleyRequestListener<String>() {
			@Override
			public void getResult(JSONObject result) {	
				
				// Combines the patient and profile under "Patient" and "PocketProfile"; if a put
				// fails it is logged and the partial object is still written.
				JSONObject main = new JSONObject();
				try {
					main.put("Patient",PatientJsonObject);
					main.put("PocketProfile", result);}
				catch(JSONException e){
					Crashlytics.log("JSONException when parsing the Patient Pocket Profile");
				}
				
				writeCacheFile(main);

			}

			@Override
			public void getError(String erro) {
			}
		}, prefs.getSecurityToken(), patientID);
	}
		catch(Exception e) {Crashlytics.logException(e);}
	}

		/**
		 * One request per array entry; an entry that fails to parse is logged with its index and
		 * the loop goes on to the next.
		 */
		public void PocketProfileCalls()
		{
			for(int i = 0; i < PatientsArray.length(); i++){
				try{
				getPocketProfile(PatientsArray.getJSONObject(i).getString("PatientID"), PatientsArray.getJSONObject(i));}
				catch(JSONException e){
					Crashlytics.logException(e);
					Crashlytics.log(Integer.toString(i) + " JSONException when making PocketProfile Webcall ");
					}
			}

		}

	/**
	 * Concatenates the file's lines without separators, then decrypts using the same seed, key and
	 * salt as writeCacheFile; any failure is only logged.
	 */
	public void readFile(String fileName)
	{
		try{File file = cacheFile(fileName);
		input = new BufferedReader(new FileReader(file));
		buffer = new StringBuffer();
		String line= "";

		while ((line = input.readLine()) != null) {
			buffer.append(line);
		}
		try{
			encryptedKey = SimpleCrypto.encrypt(ENCRYPTION_SEED, ENCRYPTION_KEY, mSaltGenerator.getSalt());
			String decryptedValue = SimpleCrypto.decrypt(encryptedKey, buffer.toString(),  mSaltGenerator.getSalt());
			Log.d("GoT", "cached pocket profile decrypted");
		}
		catch (Exception e){Crashlytics.logException(e);}
		}
		catch(Exception e){Crashlytics.logException(e);}
	}

	/**
	 * Both paths are made canonical, and the result must start with the base path plus a
	 * separator. So "Patient:12" resolves inside the cache directory and is returned, while a name
	 * with ".." that resolves outside it throws IOException.
	 */
	private File cacheFile(String fileName) throws IOException {
		File base = getCacheDir().getCanonicalFile();
		File file = new File(base, fileName).getCanonicalFile();
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid cache file name: " + fileName);
		}
		return file;
	}

}
