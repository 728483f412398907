package com.gallara.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Per-install salt for SimpleCrypto: 16 random bytes made on first use and kept, as hex, in a
 * preferences file of its own, so clearing the app's default preferences on sign-out keeps it.
 */
public class CryptoSaltGenerator {
    private static final String PREFS_NAME = "CryptoSalt";
    private static final String SALT_KEY = "salt";
    /**
     * One lock shared by all instances, so two instances never each create a different salt.
     */
    private static final Object LOCK = new Object();

    private final SharedPreferences mPrefs;

    public CryptoSaltGenerator(Context context) {
        Context appContext = context.getApplicationContext();
        // The application context is used so the preferences hold no Activity. The given context
        // is the fallback when it is null.
        mPrefs = (appContext != null ? appContext : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getSalt() {
        synchronized (LOCK) {
            String salt = mPrefs.getString(SALT_KEY, null);
            if (salt == null) {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                // 16 bytes give 32 hex characters.
                salt = SimpleCrypto.toHex(bytes);
                // commit writes synchronously, so the salt is saved before it is first returned.
                mPrefs.edit().putString(SALT_KEY, salt).commit();
            }
            return salt;
        }
    }
}
