package com.gallara.rxlocal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gallara.rxlocal.location.RxLocalLocation;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidationResponseDetail;
import com.gallara.util.CryptoSaltGenerator;
import com.gallara.util.SimpleCrypto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Stores user and session settings in the default SharedPreferences. Most values are encrypted
 * through getPreference and savePreference, and some are also cached in fields. getSharedPrefs
 * returns the process-wide instance.
 */
public class RxLocalPrefs {
    protected String pinNumber;
    protected String pinNumberLength;
    protected boolean isLoggedIn;
    protected String logonName;
    protected SecurityToken securityToken;
    protected RxLocalLocation location;
    protected String deviceId;
    protected boolean requiresAcceptanceOfTermsOfUse;
    protected String refillEmail;
    protected String refillComment;
    protected List<DeviceAuthValidationResponseDetail> authorizedPatientsForDevice;
    protected String appVersionID;
    protected String lastVersionPromptOn;
    protected String lastVersionPromptID;
    protected String otherPatientIds;
    protected String beaconRegions;
    protected String pioneerPersonID;
    protected String locationImageID;
    protected String primaryName;
    protected String supportsTouchID;
    protected String touchIDkey;
    protected String touchIDPrompt;
    protected String isSamsung;
    protected boolean isLocked;
    protected String locationImageString;
    protected int notificationIntervalSeconds;
    protected long lastSentBeaconDataTimestamp;

    protected SharedPreferences prefMgr;

    protected CryptoSaltGenerator mSaltGenerator;

    private static RxLocalPrefs sharedRxLocalPrefs;

    // Passphrase from which the per-preference encryption keys are derived.
    private static final String IGNORE_THIS = "PREFS_ENCRYPTION_KEY_PLACEHOLDER";
    private static final String TAG = "RxLocalPrefs";
    /**
     * These names are the stored preference keys; renaming one leaves values already saved under
     * the old name unreadable.
     */
    private static final String
            PIN_NUMBER_KEY = "PinNumber",
            PIN_NUMBER_LENGTH = "pinNumberLength",
            IS_LOGGED_IN_KEY = "isLoggedIn",
            IS_LOCKED_KEY = "isLocked",
            LOCKED_BY_KEY = "lockedBy",
            LOCATION_IMAGE_ID_KEY = "locationImageID",
            LOCATION_IMAGE_KEY = "locationImage",
            PRIMARY_PATIENT_NAME = "primaryPatientName",
            SUPPORTS_TOUCH_ID = "supportsTouchID",
            TOUCH_ID_KEY = "touchIDkey",
            TOUCH_ID_PROMPT = "touchIDprompt",
            IS_SAMSUNG_KEY = "isSamsung",
            PIONEER_PERSON_ID_KEY = "pioneerPersonID",
            Other_Patient_ID_KEY = "OtherPatientIDS",
            BEACON_REGIONS_KEY = "beaconRegions",
            LOGON_NAME_KEY = "LogonName",
            SECURITY_TOKEN_KEY = "currentSecurityToken",
            LOCATION_KEY = "currentLocationObject",
            DEVICE_KEY = "deviceId",
            REQUIRES_ACCEPTANCE_OF_TERMS_OF_USE = "requiresAcceptanceOfTermsOfUse",
            AUTHORIZED_PATIENT_LIST_FOR_DEVICE = "authorizedPatientListForDevice",
            REFILL_EMAIL = "refillEmail",
            REFILL_COMMENT = "refillComment",
            APP_VERSION_ID_KEY = "appVersionID",
            LAST_VERSION_PROMPT_ON_KEY = "lastVersionPromptOn",
            LAST_VERSION_PROMPT_ID_KEY = "lastVersionPromptID",
            NOTIFICATION_INTERVAL_SECONDS_KEY = "notificationIntervalSeconds",
            LOCK_TIME_SECONDS_KEY = "lockTimeSeconds",
            LAST_SENT_BEACON_DATA_TIMESTAMP_KEY = "lastSentBeaconDataTimestamp";

    /**
     * Returns the last security token known to the application.
     *
     * @return SecurityToken A RxLocal SecurityToken if one exists, null otherwise.
     */
    public SecurityToken getSecurityToken() {
        // A null result is not cached, so storage is re-read on every call until a token is set.
        if (this.securityToken != null) {
            return this.securityToken;
        } else {
            this.securityToken = SecurityToken.fromJson(getPreference(SECURITY_TOKEN_KEY));
            return this.securityToken;
        }
    }

    /**
     * Sets the last security token known to the application.
     *
     * @param securityToken
     */
    public void setSecurityToken(SecurityToken securityToken) {
        this.securityToken = securityToken;
        // securityToken must not be null here; clear() is how a token is dropped.
        savePreference(SECURITY_TOKEN_KEY, securityToken.toJson());
    }

    public boolean getRequiresAcceptanceOfTermsOfUse() {
        return requiresAcceptanceOfTermsOfUse;
    }

    public void setRequiresAcceptanceOfTermsOfUse(boolean requiresAcceptanceOfTermsOfUse) {
        this.requiresAcceptanceOfTermsOfUse = requiresAcceptanceOfTermsOfUse;
        savePreference(REQUIRES_ACCEPTANCE_OF_TERMS_OF_USE, Boolean.toString(requiresAcceptanceOfTermsOfUse));
    }
    /**
     * Gets the last known rxlocal latitude and longitude
     *
     * @return RxLocalLocation
     */
    public RxLocalLocation getLocation() {
        if (this.location != null) {
            return this.location;
        } else {
            this.location = RxLocalLocation.getFromJson(getPreference(LOCATION_KEY));
            return this.location;
        }
    }

    /**
     * Set the last known RxLocal latitude and longitude
     *
     * @param location
     */
    public void setLocation(RxLocalLocation location) {
        this.location = location;
        Gson gson = new Gson();
        // Gson writes a null location as the JSON text null.
        savePreference(LOCATION_KEY, gson.toJson(location));
    }

    /**
     * Retrieves the last logon name to have logged in to the application.
     *
     * @return String The logon name to fill in the username text box, or null if never logged in.
     */
    public String getLogonName() {
        String result;
        // While a security token is cached, the cached name is returned without reading storage;
        // otherwise storage is re-read on each call.
        if (securityToken != null) {
            result = logonName;
        } else {
            logonName = getPreference(LOGON_NAME_KEY);
            result = logonName;
        }
        return result;
    }

    /**
     * Updates the stored username value.
     *
     * @param logonName String The last known logon name entered by the user.
     */
    public void setLogonName(String logonName) {
        this.logonName = logonName;
        savePreference(LOGON_NAME_KEY, logonName);
    }

    /**
     * Gets the necessary length of the user's pin number.
     *
     * @return String The pin number length as stored in the shared preferences, or null if not yet
     * stored.
     */
    public String getPinLength() {
        if (this.pinNumberLength != null) {
            return this.pinNumberLength;
        } else {
            this.pinNumberLength = getPreference(PIN_NUMBER_LENGTH);
            return this.pinNumberLength;
        }
    }

    /**
     * Updates the stored pin number length to the new length.
     *
     * @param pinLength String The length (in characters) of the new PIN number.
     */
    public void setPinLength(String pinLength) {
        this.pinNumberLength = pinLength;
        savePreference(PIN_NUMBER_LENGTH, pinNumberLength);
    }

    /**
     * Sets the hashed pin number.
     *
     * @param pinNumber The PIN number to hash.
     */
    public void setPinNumber(String pinNumber) {
        this.pinNumber = pinNumber;
        // Only the digest is persisted. After construction pinNumber holds the stored digest;
        // after this call it holds the plain PIN.
        String pinMd5 = SimpleCrypto.toMd5(pinNumber);
        savePreference(PIN_NUMBER_KEY, pinMd5);
    }

    /**
     * Checks if the PIN being checked is a PIN that has been previously entered by the user.
     *
     * @param pinNumber The PIN number to check.
     * @return boolean true if the PIN matches the previously-entered PIN value, false otherwise.
     */
    public boolean isPinValid(String pinNumber) {
        // The comparison ignores case. With no stored PIN, getPreference returns null and
        // equalsIgnoreCase yields false.
        return SimpleCrypto.toMd5(pinNumber).equalsIgnoreCase(getPreference(PIN_NUMBER_KEY));
    }

    /**
     * Updates the is logged in flag to the new value.
     *
     * @param isLoggedIn boolean True if the session is currently, well, logged in, false otherwise.
     */
    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
        // Stored as "1" or "0"; the constructor treats only "1" as logged in.
        savePreference(IS_LOGGED_IN_KEY, isLoggedIn ? "1" : "0");
    }

    /**
     * Checks if the session is currently, well, logged in.
     *
     * @return boolean True if the session is currently, well, logged in, false otherwise.
     */
    public boolean getIsLoggedIn() {

        // Returns the value loaded at construction or last set on this instance; storage is not
        // re-read.
        return isLoggedIn;
    }

    /**
     * sets the locked status
     *
     * @param lockStatus boolean True if app lock is on, false otherwise.
     */
    public void setLockStatus(boolean lockStatus, String lockedBy) {
        this.isLocked = lockStatus;
        savePreference(IS_LOCKED_KEY, lockStatus ? "1" : "0");
        savePreference(LOCKED_BY_KEY, lockedBy);
        // Despite the key name, the value is milliseconds since the epoch, as returned by
        // Date.getTime().
        savePreference(LOCK_TIME_SECONDS_KEY, Long.toString(new Date().getTime()));
    }

    /**
     * Checks whether app was locked by specified user id or not
     *
     * @return boolean True if the app was locked by the specified user id, false otherwise.
     */
    public boolean getIsLockedBy(String prospectiveLockedBy) {
        String tempLockedBy = getPreference(LOCKED_BY_KEY);
        if (tempLockedBy == null) {
            tempLockedBy = "";
        }
        // prospectiveLockedBy must not be null. The comparison ignores case.
        return (prospectiveLockedBy).equalsIgnoreCase(tempLockedBy);
    }

    /**
     * Checks whether app is locked or not
     *
     * @return boolean True if app is locked, false otherwise.
     */
    public boolean getIsLocked() {
        // Reads storage rather than the isLocked field.
        String temp = getPreference(IS_LOCKED_KEY);
        return (temp != null && temp.equalsIgnoreCase("1"));
    }

    /**
     * fetch the time at which the app was locked
     *
     * @return long
     */
    public long getLockedTime() {
        long timeLocked;
        try {
            timeLocked = Long.parseLong(getPreference(LOCK_TIME_SECONDS_KEY));
        } catch (Exception e) {
            // A missing or unparsable time falls back to now, so the time elapsed since locking
            // reads as zero.
            timeLocked = new Date().getTime();
            Crashlytics.logException(e);
        }
        return timeLocked;
    }

    /**
     * Clears the user's session data; the device ID is kept, since the device's authorization
     * rests on it.
     */
    public void clear() {
        // Wipes every stored key, including the unencrypted location image and the per-region
        // beacon timestamps, then restores only deviceId. Fields not reset below, such as
        // pinNumberLength and authorizedPatientsForDevice, keep their in-memory values.
        SharedPreferences.Editor prefEditor = prefMgr.edit();

        isLoggedIn = false;
        securityToken = null;
        location = null;
        logonName = null;
        touchIDPrompt = null;

        prefEditor.clear();
        // commit() writes synchronously, so the wipe is on disk before deviceId is saved again.
        prefEditor.commit();
        if (deviceId != null) {
            savePreference(DEVICE_KEY, deviceId);
        }
    }

    /**
     * Retrieves the user's device ID. If the device ID hasn't been set yet, generates a new UUID for
     * the device and saves that as the device ID for the user.
     *
     * @return String The user's device ID
     */
    public String getDeviceId() {
        // An empty id is also replaced, and a new id is saved at once so later reads return the
        // same value.
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            savePreference(DEVICE_KEY, deviceId);
        }

        return deviceId;
    }

    /**
     * Gets the last device authorization validation response to be reponsed to this device
     *
     * @return List<DeviceAuthValidationResponseDetail>
     */
    public List<DeviceAuthValidationResponseDetail> getAuthorizedPatientsForDevice() {
        if (authorizedPatientsForDevice != null) {
            return authorizedPatientsForDevice;
        } else {
            // When nothing is stored, a fresh empty list is returned on each call, and additions
            // to it are not saved.
            return new ArrayList<DeviceAuthValidationResponseDetail>();
        }
    }

    /**
     * Sets the last received device validation response.
     *
     * @param deviceAuthValidationResponses
     */
    public void setAuthorizedPatientListForDevice(List<DeviceAuthValidationResponseDetail> deviceAuthValidationResponses) {
        this.authorizedPatientsForDevice = deviceAuthValidationResponses;
        savePreference(AUTHORIZED_PATIENT_LIST_FOR_DEVICE, new Gson().toJson(authorizedPatientsForDevice));
    }

    public RxLocalPrefs(Context context) {
        // prefMgr and mSaltGenerator must be set before the first getPreference call, because
        // every read uses both.
        prefMgr = PreferenceManager.getDefaultSharedPreferences(context);
        mSaltGenerator = new CryptoSaltGenerator(context);
        pinNumber = getPreference(PIN_NUMBER_KEY);
        pinNumberLength = getPreference(PIN_NUMBER_LENGTH);

        String loggedInPreference = getPreference(IS_LOGGED_IN_KEY);
        isLoggedIn = (loggedInPreference != null && loggedInPreference.equalsIgnoreCase("1"));

        logonName = getPreference(LOGON_NAME_KEY);

        String secTokenStr = getPreference(SECURITY_TOKEN_KEY);
        String locStr = getPreference(LOCATION_KEY);
        // deviceId is loaded before the try below, so the clear() in its catch can keep it.
        deviceId = getPreference(DEVICE_KEY);

        // A missing value parses as false.
        requiresAcceptanceOfTermsOfUse = Boolean.parseBoolean(getPreference(REQUIRES_ACCEPTANCE_OF_TERMS_OF_USE));
        refillComment = getPreference(REFILL_COMMENT);
        refillEmail = getPreference(REFILL_EMAIL);

        Type responseType = new TypeToken<ArrayList<DeviceAuthValidationResponseDetail>>() {
        }.getType();
        // A missing list yields null. Malformed JSON here is outside the try below and propagates
        // out of the constructor.
        authorizedPatientsForDevice = new Gson().fromJson(getPreference(AUTHORIZED_PATIENT_LIST_FOR_DEVICE), responseType);

        try {
            if (secTokenStr != null)
                this.securityToken = SecurityToken.fromJson(secTokenStr);
            if (locStr != null)
                this.location = new Gson().fromJson(locStr, RxLocalLocation.class);
        } catch (JsonSyntaxException e) {
            Crashlytics.log(String.format("Location string: %s", locStr));
            Crashlytics.log(String.format("security token string present: %b", secTokenStr != null));
            Crashlytics.logException(e);
            // A malformed token or location wipes all stored data except deviceId.
            clear();
        }
    }

    /**
     * Gets the App version id
     */
    public String getAppVersionID() {
        // These getters re-read storage on every call; the field only holds the last value read.
        appVersionID = getPreference(APP_VERSION_ID_KEY);
        if (appVersionID == null) return null;
        else
            return appVersionID;
    }

    /**
     * Sets the App version id
     */
    public void setAppVersionID(String ID) {
        savePreference(APP_VERSION_ID_KEY, ID);
    }

    /**
     * Gets the last the user was asked to update
     */
    public LocalDateTime getLastVersionPromptOn() {
        lastVersionPromptOn = getPreference(LAST_VERSION_PROMPT_ON_KEY);
        if (lastVersionPromptOn == null) return null;
        else {
            // The stored text must match this pattern exactly, with no zone offset; any other
            // format makes parseLocalDateTime throw IllegalArgumentException.
            DateTimeFormatter parser = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
            return parser.parseLocalDateTime(lastVersionPromptOn);
        }
    }

    /**
     * Sets the last the user was asked to update
     */
    public void setLastVersionPromptOn(String ID) {
        savePreference(LAST_VERSION_PROMPT_ON_KEY, ID);
    }

    /**
     * Gets the last the version the user was asked to update
     */
    public String getLastVersionPromptID() {
        lastVersionPromptID = getPreference(LAST_VERSION_PROMPT_ID_KEY);
        if (lastVersionPromptID == null) return null;
        else
            return lastVersionPromptID;
    }

    /**
     * Sets the last version the user was asked to update
     */
    public void setLastVersionPromptID(String ID) {
        savePreference(LAST_VERSION_PROMPT_ID_KEY, ID);
    }

    /**
     * Gets the stored beacon regions, or "[]" if none are stored
     */
    public String getBeaconRegions() {
        beaconRegions = getPreference(BEACON_REGIONS_KEY);
        // A missing value reads as "[]", so callers can always parse an array.
        if (beaconRegions == null) return "[]";
        else
            return beaconRegions;
    }

    /**
     * Sets the stored beacon regions
     */
    public void setBeaconRegions(String ID) {
        savePreference(BEACON_REGIONS_KEY, ID);
    }

    /**
     * Gets the other Patient IDS
     */
    public String getOtherPatientIDs() {
        otherPatientIds = getPreference(Other_Patient_ID_KEY);
        if (otherPatientIds == null) return null;
        else
            return otherPatientIds;
    }

    /**
     * Sets the other Patient IDS
     */
    public void setOtherPatientIDs(String ID) {
        savePreference(Other_Patient_ID_KEY, ID);
    }

    /**
     * Gets the timestamp when region vent was registered
     */
    public long getLastSentBeaconDataTimestamp(String region) {
        try {
            // Each region has its own key; for example, region "north" uses
            // lastSentBeaconDataTimestamp_north. A missing or unparsable value returns -1.
            lastSentBeaconDataTimestamp = Long.parseLong(getPreference(LAST_SENT_BEACON_DATA_TIMESTAMP_KEY + "_" + region));
        } catch (Exception e) {
            lastSentBeaconDataTimestamp = -1;
        }
        return lastSentBeaconDataTimestamp;
    }

    /**
     * Sets the timestamp when region event was registered
     */
    public void setLastSentBeaconDataTimestamp(String region, long timestamp) {
        savePreference(LAST_SENT_BEACON_DATA_TIMESTAMP_KEY + "_" + region, Long.toString(timestamp));
    }


    /**
     * Gets the last the NotificationIntervalSeconds
     */
    public int getNotificationIntervalSeconds() {
        try {
            notificationIntervalSeconds = Integer.parseInt(getPreference(NOTIFICATION_INTERVAL_SECONDS_KEY));
        } catch (Exception e) {
            // The 1800-second default is not written back, so it applies again on every call until
            // a value is set.
            notificationIntervalSeconds = (60 * 30); // defaulting to 30 minutes
        }
        return notificationIntervalSeconds;
    }

    /**
     * Sets the last NotificationIntervalSeconds
     */
    public void setNotificationIntervalSeconds(String ID) {
        savePreference(NOTIFICATION_INTERVAL_SECONDS_KEY, ID);
    }

    /**
     * Gets the PioneerPersonID
     */
    public String getPioneerPersonID() {
        pioneerPersonID = getPreference(PIONEER_PERSON_ID_KEY);
        if (pioneerPersonID == null) return null;
        else
            return pioneerPersonID;
    }

    /**
     * Sets the PioneerPersonID
     */
    public void setPioneerPersonID(String ID) {
        savePreference(PIONEER_PERSON_ID_KEY, ID);
    }


    /**
     * Gets the touchID key
     */
    public String getTouchIDkey() {
        touchIDkey = getPreference(TOUCH_ID_KEY);
        if (touchIDkey == null) return null;
        else
            return touchIDkey;
    }

    /**
     * Sets the touchID key
     */
    public void setTouchIDkey(String IDkey) {
        savePreference(TOUCH_ID_KEY, IDkey);
    }

    /**
     * Gets the touchID Prompt
     */
    public String getTouchIDPrompt() {
        touchIDPrompt = getPreference(TOUCH_ID_PROMPT);
        if (touchIDPrompt == null) return null;
        else
            return touchIDPrompt;
    }

    /**
     * Sets the touchID Prompt
     */
    public void setTouchIDPrompt(String IDkey) {
        savePreference(TOUCH_ID_PROMPT, IDkey);
    }

    /**
     * Gets the is Samsung flag
     */
    public String getIsSamsung() {
        isSamsung = getPreference(IS_SAMSUNG_KEY);
        if (isSamsung == null) return null;
        else
            return isSamsung;
    }

    /**
     * Sets the is Samsung flag
     */
    public void setIsSamsung(String IDkey) {
        savePreference(IS_SAMSUNG_KEY, IDkey);
    }

    /**
     * Gets the location Image ID flag
     */
    public String getLocationImageID() {
        locationImageID = getPreference(LOCATION_IMAGE_ID_KEY);
        // A missing value reads as "-1".
        if (locationImageID == null) return Integer.toString(-1);
        else
            return locationImageID;
    }

    /**
     * Sets the location Image ID flag
     */
    public void setLocationImageID(String ID) {
        savePreference(LOCATION_IMAGE_ID_KEY, ID);
    }

    /**
     * Gets the location image string (stored unencrypted)
     */
    public String getLocationImage() {
        // Stored as plain text under its own key, bypassing getPreference and savePreference, so
        // it must never be read through getPreference.
        locationImageString = prefMgr.getString(LOCATION_IMAGE_KEY, null);

        if (locationImageString == null)
            return null;
        else
            return locationImageString;
    }

    /**
     * Sets the location image string (stored unencrypted)
     */
    public void setLocationImage(String ID) {
        SharedPreferences.Editor prefEditor = prefMgr.edit();
        prefEditor.putString(LOCATION_IMAGE_KEY, ID);
        prefEditor.commit();
    }

    /**
     * Gets the primary patient name
     */
    public String getPrimaryName() {
        primaryName = getPreference(PRIMARY_PATIENT_NAME);
        if (primaryName == null) return null;
        else
            return primaryName;
    }

    /**
     * Sets the primary patient name
     */
    public void setPrimaryName(String ID) {
        savePreference(PRIMARY_PATIENT_NAME, ID);
    }


    /**
     * Gets the refill comment
     */
    public String getRefillComment() {
        refillComment = getPreference(REFILL_COMMENT);
        if (refillComment == null) return null;
        else
            return refillComment;
    }

    /**
     * Sets the refill comment
     */
    public void setRefillComment(String refillComment) {
        savePreference(REFILL_COMMENT, refillComment);
    }

    /**
     * Gets the refill email
     */
    public String getRefillEmail() {
        refillEmail = getPreference(REFILL_EMAIL);
        if (refillEmail == null) return null;
        else
            return refillEmail;
    }

    /**
     * Sets the refill email
     */
    public void setRefillEmail(String refillEmail) {
        savePreference(REFILL_EMAIL, refillEmail);
    }


    /**
     * Gets the supports touchID flag
     */
    public String getSupportsTouchID() {
        supportsTouchID = getPreference(SUPPORTS_TOUCH_ID);
        if (supportsTouchID == null) return null;
        else
            return supportsTouchID;
    }

    /**
     * Sets the supports touchID flag
     */
    public void setSupportsTouchID(String ID) {
        savePreference(SUPPORTS_TOUCH_ID, ID);
    }


    /**
     * The per-key secret is the key name encrypted with IGNORE_THIS and the salt. Values are
     * stored under the plain key name. A decryption error gives null, the same as a missing value.
     */
    private String getPreference(String ogKey) {
        String result = null;
        String encKey = null;
        String encVal = prefMgr.getString(ogKey, null);
        if (encVal != null) {
            try {
                encKey = SimpleCrypto.encrypt(IGNORE_THIS, ogKey, mSaltGenerator.getSalt());
                result = SimpleCrypto.decrypt(encKey, encVal, mSaltGenerator.getSalt());
            } catch (Exception e) {
                Crashlytics.logException(e);
                // If we can't decrypt it, treat it as missing.
                result = null;
            }
        }
        return result;
    }

    private void savePreference(String ogKey, String ogValue) {
        SharedPreferences.Editor prefEditor = prefMgr.edit();
        try {
            // The key secret must be derived exactly as in getPreference, or the value cannot be
            // read back.
            String encKey = SimpleCrypto.encrypt(IGNORE_THIS, ogKey, mSaltGenerator.getSalt());
            String encVal = SimpleCrypto.encrypt(encKey, ogValue, mSaltGenerator.getSalt());
            prefEditor.putString(ogKey, encVal);
        } catch (Exception e) {
            // If encryption fails, nothing is put and the previously stored value stays.
            Crashlytics.logException(e);
        }
        // commit() writes synchronously on the calling thread.
        prefEditor.commit();
    }

    public static RxLocalPrefs getSharedPrefs(Context c) {
        // Only the first caller's context is used; later contexts are ignored.
        if (RxLocalPrefs.sharedRxLocalPrefs == null) {
            RxLocalPrefs.sharedRxLocalPrefs = new RxLocalPrefs(c);
        }
        return sharedRxLocalPrefs;
    }
}
