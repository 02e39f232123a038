/*
 * Login and activation steps built on the SecureVault singleton. A per-user ID is kept as an
 * intent extra keyed by a hash of the user name, and a salt is kept in per-user preferences. The
 * password, stretched with that salt, opens the vault. tryLogin saves the ID and salt only on
 * success, so later logins derive the same vault password.
 */
package com.banking.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.banking.cache.SessionState;
import com.banking.model.request2.ContactNameRequest;
import com.velvevel.VaultStore;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

public final class SecureVaultUtils {

    public static ContactNameRequest loadCredentials(Context context, Intent intent, String userName, String password) {
        // The first name holds the decrypted user name, the last name the password as given, and
        // the nickname the consumer key when one is found.
        ContactNameRequest contactNameRequest = new ContactNameRequest();
        contactNameRequest.setFirstName(AesCrypto.decrypt(userName));
        contactNameRequest.setLastName(password);

        SecureVault secureV2 = SecureVault.getInstance();

        AppUtils.logError("SecureVaultUtils", "openSecureDB");
        // Any earlier database is closed before the store is opened and the name is set, so the
        // checks below use this user's vault.
        secureV2.closeDatabase();

        VaultStore.open(context);
        secureV2.setUserDbName(AesCrypto.decrypt(userName));

        SessionState.getInstance().setStoragePath(userName);
        boolean isAlreadyActivated = SecureVaultUtils.isAlreadyActivated(intent, userName, password);

        // With clear-keys enabled and an activated vault, the key comes from the open vault.
        // Otherwise it is read from the older vault and left unset when empty.
        if (isAlreadyActivated && SessionState.getInstance().isClearKeysEnabled()) {
            contactNameRequest.setNickname(secureV2.getValue("ConsumerKey"));
        } else {
            String consumerKey = secureV2.fetchConsumerKey(userName, SecureVaultUtils.getOrCreateUserId(intent, userName));
            if (!TextUtils.isEmpty(consumerKey)) {
                contactNameRequest.setNickname(consumerKey);
            }
        }
        return contactNameRequest;
    }


    /**
     * True only when the vault exists, opens with the derived key and holds a non-empty
     * ConsumerKey and ConsumerSecret, and in that case the vault stays open. In the other cases
     * where it exists, it is closed.
     */
    public static boolean isAlreadyActivated(Intent intent, String userName, String password) {
    	AppUtils.logError("SecureVaultUtils", "isAlreadyActivated");

        boolean result = false;
        String userIdStr = getOrCreateUserId(intent, userName);
        String saltStr = getOrCreateSalt(userName);

        if (!TextUtils.isEmpty(saltStr)) {
            String keyCode = deriveKey(password, saltStr);
            SecureVault secureV2 = SecureVault.getInstance();
            if (secureV2.vaultExists()) {
                secureV2.openVault(keyCode, userIdStr);
                if (secureV2.isVaultOpen()) {
                    String consumerSecret = SecureVault.getInstance().getValue("ConsumerSecret");
                    if (!TextUtils.isEmpty(SecureVault.getInstance().getValue("ConsumerKey")) && !TextUtils.isEmpty(consumerSecret)) {
                        return true;
                    }
                }
                secureV2.closeVault();
            }
        }
        return result;
    }


    public static boolean tryLogin(Intent intent, String userName, String password) {

        boolean result = false;
        String userIdStr = getOrCreateUserId(intent, userName);
        String saltStr = getOrCreateSalt(userName);

        if (!TextUtils.isEmpty(saltStr)) {

            String hashedPassword = deriveKey(password, saltStr);
            SecureVault secureV2 = SecureVault.getInstance();
            boolean isOpen;
            // An existing but closed vault that fails to open is deleted before the existence
            // check below.
            if (secureV2.vaultExists() && !secureV2.isVaultOpen()) {
                isOpen = secureV2.openVault(hashedPassword, userIdStr);
                if (!isOpen) {
                    secureV2.deleteVault();
                }
            }
            if (!secureV2.vaultExists()) {
                isOpen = secureV2.createOrMigrateVault(hashedPassword, userIdStr, userName);
                // After a first failure the user is cleared and the step is retried once with a
                // fresh random ID. saltStr keeps its value in this method, so the derived password
                // is unchanged and is saved again below.
                if (!isOpen) {
                    SecureVaultUtils.clearUser(intent, userName);
                    userIdStr = getOrCreateUserId(intent, userName);
                    hashedPassword = deriveKey(password, saltStr);
                    isOpen = secureV2.createOrMigrateVault(hashedPassword, userIdStr, userName);
                    if (!isOpen) {
                        SecureVaultUtils.clearUser(intent, userName);
                        return false;
                    }
                }
            }
            if (!secureV2.isVaultOpen()) {
                isOpen = secureV2.openVault(hashedPassword, userIdStr);
                if (!isOpen) {
                    // Dropping the ID extra makes the next lookup read the stored ID or create a
                    // new one.
                    intent.removeExtra(getUserIdKey(userName));
                    return false;
                }
            }

            // Saving the ID and salt lets the next login derive the same vault password.
            Preferences pref = new Preferences(userName);
            pref.writeString("userLoginPreference", userIdStr);
            pref.writeString("salt_for_hash", saltStr);
            result = true;
        }
        return result;
    }

    private static String deriveKey(String password, String saltStr) {
        // The salt is the hex text's bytes in the platform default charset, not the decoded hex.
        return SecureVault.deriveKey(password, saltStr.getBytes());
    }

    private static String getOrCreateUserId(Intent intent, String userName) {
    	// Lookup order: intent extra, then stored preference, then a new random UUID. The result
    	// is put back in the intent so later calls in the same flow reuse it. A null user name
    	// gives null.
    	String userIdValue = null;
        if (userName != null) {
            String key = getUserIdKey(userName);

            if (intent.hasExtra(key)) {
            	userIdValue = intent.getStringExtra(key);
            }
            if (userIdValue == null) {

                if (Preferences.prefsExist(userName)) {
                    Preferences pref = new Preferences(userName);
                    userIdValue = pref.readString("userLoginPreference");
                }
                if (TextUtils.isEmpty(userIdValue)) {
                	userIdValue = UUID.randomUUID().toString();
                }
                intent.putExtra(key, userIdValue);
            }
        }
        return userIdValue;
    }

    private static String getUserIdKey(String userName) {
        // One key per user: a fixed prefix plus the SHA-256 hex of the user name.
        return "KEY_USER_ID" + SecureVault.sha256Hex(userName);
    }

    private static void clearUser(Intent intent, String userName) {
        intent.removeExtra(getUserIdKey(userName));
        Preferences pref = new Preferences(userName);
        pref.clearAll();
    }

    private static String getOrCreateSalt(String userName) {
        String saltStr = null;
        // A stored salt is reused. Otherwise 64 random bytes become 128 hex characters, which are
        // saved only by a successful tryLogin. Returns null if SHA1PRNG is unavailable.
        if (Preferences.prefsExist(userName)) {
            Preferences pref = new Preferences(userName);
            saltStr = pref.readString("salt_for_hash");
        }
        if (TextUtils.isEmpty(saltStr)) {
            SecureRandom random;
            try {
                random = SecureRandom.getInstance("SHA1PRNG");
                byte[] salt = new byte[64];
                random.nextBytes(salt);
                saltStr = SecureVault.toHex(salt);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
        return saltStr;
    }
}
