/*
 * Wraps one library vault for the current user behind a lazily created singleton, along with
 * static hashing helpers. setUserDbName has to run before the vault methods, because
 * getCurrentDbName otherwise yields an empty name. createOrMigrateVault and fetchConsumerKey look
 * for an older vault named from the decrypted user name and copy its data or read its consumer
 * key. openVault stores the handle in vault, which putValue, getValue and removeValue use and
 * which the close and delete methods set to null.
 */
package com.banking.utils;

import com.banking.cache.SessionState;
import com.banking.listener.Finishable;
import com.velvevel.CipherAlgorithm;
import com.velvevel.VaultError;
import com.velvevel.VaultException;
import com.velvevel.VaultRegistry;
import com.velvevel.VaultStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class SecureVault {

	private static SecureVault instance = null;

	private SecureVault() {
	}

	public static SecureVault getInstance() {
		if (instance == null) {
			instance = new SecureVault();
		}
		return instance;
	}

	private String dbName;
	private Finishable callback;
	private com.velvevel.SecureVault vault;

	/**
	 * Builds the key for the older vault: the SHA-256 hex of the second argument is joined with
	 * the decrypted user name and hashed again, giving 64 hex characters.
	 */
	private static String hashUserKey(String userName, String password) {
		String userKey = SecureVault.sha256Hex(password) + AesCrypto.decrypt(userName);
		userKey = sha256Hex(userKey);
		return userKey;
	}

	/**
	 * If an older vault exists and no current vault does, a new current vault is created and
	 * filled from the older one, which is then deleted and its preferences cleared. If both exist,
	 * the older one is just deleted. Afterwards a missing current vault is created and an existing
	 * one gets the upgrade check. False comes back only if that last step throws.
	 */
	public synchronized boolean createOrMigrateVault(String password, String userKey, String userName) {

		String oldDbName = buildSecureDbName(userName);
		String oldDBKey = hashUserKey(userName, userKey);
		VaultError migrVaultError = VaultStore.checkVault(oldDbName);
		VaultError newVaultError = VaultStore.checkVault(getCurrentDbName());

		if (migrVaultError != VaultError.NO_DATA_FOUND) {
			if (newVaultError == VaultError.NO_DATA_FOUND) {
				try {

					// First We Create New V2 DB
					com.velvevel.SecureVault.createVault(getCurrentDbName(), password, CipherAlgorithm.AES128, userKey);

					com.velvevel.SecureVault oldVault = VaultRegistry.createVault(oldDbName, oldDBKey, userKey);
					com.velvevel.SecureVault newVault = VaultRegistry.createVault(getCurrentDbName(), password, userKey);

					if (oldVault.isOpen() && newVault.isOpen()) {
						// Each row holds the entry name at index 1 and its value at index 2, the
						// same layout getValue reads.
						String[][] storedData = oldVault.getAllData();
						// Migrate Values
						if (storedData != null && storedData.length > 0) {
							for (int i = 0; i < storedData.length; i++) {
								newVault.putValue(storedData[i][1], storedData[i][2]);
							}
						}
					}

					VaultRegistry.deleteVault(oldDbName);
					VaultRegistry.removeVault(getCurrentDbName());

					if (oldDbName != null) {
						Preferences prefMigrated = new Preferences(oldDbName);
						prefMigrated.clearAll();
					}
				} catch (VaultException e) {
					// Both deleteVault calls sit inside the log arguments, so they run on every
					// failure before the creation step below.
					AppUtils.logError("CSDEBUG", "SECUREVAULTEXCEPTION Old DB deleted : " + VaultRegistry.deleteVault(oldDbName));
					AppUtils.logError("CSDEBUG", "SECUREVAULTEXCEPTION New DB deleted : " + VaultRegistry.deleteVault(getCurrentDbName()));
					e.printStackTrace();
				}

			} else {
				VaultRegistry.deleteVault(oldDbName);
			}
		}

		try {
			if (VaultStore.checkVault(getCurrentDbName()) == VaultError.NO_DATA_FOUND) {
				com.velvevel.SecureVault.createVault(getCurrentDbName(), password, CipherAlgorithm.AES128, userKey); // Create New DB
			} else {
				verifyDataAfterUpgrade(password, userKey);
				return true;
			}
		} catch (Exception e) {
			AppUtils.logError("SecureVaultUtils", "Unable To create Vault DB");
			return false;
		}
		return true;
	}

	public boolean vaultExists() {
		try {
			return (VaultStore.checkVault(getCurrentDbName()) != VaultError.NO_DATA_FOUND);
		} catch (Exception e) {
			AppUtils.logError("SecureVaultUtils", "Unable To Open Vault DB");
			return false;
		}
	}

	public synchronized boolean openVault(String password, String userKey) {
		try {
			// An already open handle makes every registry vault close before the current name is
			// opened. The upgrade check then runs against the new handle.
			if (vault != null && vault.isOpen()) {
				VaultRegistry.closeAll();
			}
			vault = VaultRegistry.createVault(getCurrentDbName(), password, userKey);
			verifyDataAfterUpgrade(password, userKey);
			return true;
		} catch (VaultException e) {
			AppUtils.logError("SecureVaultUtils", "Unable To Open Vault");
			return false;
		}
	}

	public boolean isVaultOpen() {

		return vault != null && vault.isOpen();
	}

	public synchronized void putValue(String key, String value) {

		try {
			// Removing first keeps one row per name. With no open vault, both steps do nothing.
			removeValue(key); // If Same key exists, Removing and Inserting New
			if (vault != null) {
				vault.putValue(key, value);
			}
		} catch (VaultException e) {
			AppUtils.logError("SecureVaultUtils", "Unable To Put Value in Vault");
		}
	}

	public synchronized String getValue(String key) {

		try {
			if (vault != null) {
				String[][] storedData = vault.queryData(key);
				if (storedData != null) {
					// Several rows can match, and the value column of the last one is returned. A
					// null result or no vault gives null.
					return storedData[storedData.length - 1][2];
				}
			}
		} catch (VaultException e) {
			AppUtils.logError("SecureVaultUtils", "Unable To get value from Vault");
			// Idle or PIN timeout errors notify the callback, so setCallback must have been called
			// before such an error can occur.
			if (e.getCode() == VaultError.IDLE_TOUT || e.getCode() == VaultError.PIN_TOUT) {
				callback.onFinish();
			}
		}

		return null;
	}

	private static String buildSecureDbName(String userName) {
		// Older naming scheme: a prefix plus the SHA-256 hex of the decrypted name. A null name
		// gives null.
		if (userName != null)
		{
			String _dbName = "Secure_" + sha256Hex(AesCrypto.decrypt(userName));
			return _dbName;
		}
		return null;
	}

	private String getCurrentDbName() {
		// Returns an empty string when setUserDbName has not set a name, and logs the name on
		// every call.
		String dbName = "";
		if (this.dbName != null) {
			dbName = this.dbName;
		}
		AppUtils.logError("SecureVaultUtils", "DB Name " + dbName);
		return dbName;
	}

	public void setUserDbName(String userName) {
		if (userName != null) {
			// The current naming scheme hashes the name as passed. A null argument keeps the
			// previous name.
			this.dbName = "SecureV2_" + sha256Hex(userName);
		}
	}

	public boolean deleteVault() {
		vault = null;
		return VaultStore.deleteVault(getCurrentDbName());
	}

	public boolean removeValue(String key) {
		try {
			if (vault != null) {
				return vault.deleteByName(key);
			}

		} catch (VaultException e) {
		}
		return false;
	}

	public boolean closeVault() {
		AppUtils.logError("SecureVaultUtils", "closeSecureVault");
		vault = null;
		return VaultRegistry.removeVault(getCurrentDbName());
	}

	public void closeDatabase() {
		AppUtils.logError("SecureVaultUtils", "closeSecureDB");
		try {
			VaultRegistry.closeAll();
			VaultStore.close();
			vault = null;
		} catch (Exception e) {
			AppUtils.logError("SecureVault", "Unable To close Vault DB");
		}
	}

	public void setCallback(Finishable callback) {
		this.callback = callback;
	}

	/**
	 * Each byte becomes two lowercase hex digits, high nibble first: 0x3C gives 3c and -1 gives
	 * ff, so the output is twice the input length.
	 */
	public static String toHex(byte[] bytes) {

		StringBuffer buffer = new StringBuffer();
		int bt, i, j;

		for (i = 0; i < bytes.length; i++) {
			bt = bytes[i] >>> 4 & 0x0F;
			for (j = 0; j <= 1; j++) {
				if (bt >= 0 && bt <= 9) {
					buffer.append((char) (bt + '0'));
				} else {
					buffer.append((char) (bt - 10 + 'a'));
				}
				bt = bytes[i] & 0x0F;
			}
		}
		return buffer.toString();
	}

	/**
	 * PBKDF2 with HMAC-SHA1, 2000 iterations and a 256-bit key yields 32 bytes, or 64 hex
	 * characters. The result is null when the algorithm or key spec is rejected.
	 */
	public static String deriveKey(String password, byte[] salt) {

		String keyCode = null;

		try {
			int iterationCount = 2000;
			int keyLength = 256;

			PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount, keyLength);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			keyCode = SecureVault.toHex(keyFactory.generateSecret(keySpec).getEncoded());

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return keyCode;
	}

	public static String sha256Hex(String in) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// Characters are taken as ISO-8859-1 bytes, and the 32-byte digest becomes 64 hex
			// characters. Any exception falls back to AppUtils.md5Hash.
			md.update(in.getBytes("iso-8859-1"), 0, in.length());
			byte[] sha256hash = md.digest();
			result = SecureVault.toHex(sha256hash);
		} catch (Exception e) {
			result = AppUtils.md5Hash(in);
		}
		return result;
	}

	public void closeSession() {
		AppUtils.logError("SecureVaultUtils", "closeSecureVaultSession");
		// The consumer key pair is removed only when clear-keys is disabled; the token pair is
		// always removed. Removal has to come before closing, because removeValue needs the vault
		// handle.
		if (!SessionState.getInstance().isClearKeysEnabled()) {
			this.removeValue("ConsumerKey");
			this.removeValue("ConsumerSecret");
		}
		this.removeValue("AccessToken");
		this.removeValue("TokenSecret");
		this.closeVault();
		this.closeDatabase();
	}

	// Checks the vault for missing data when the stored app version is absent or differs
	private void verifyDataAfterUpgrade(String password, String userKey) {
		boolean isVaultOpen = true;
		String dbName = getCurrentDbName();
		if (dbName != null) {
			Preferences pref = new Preferences(dbName);
			String appVersion = pref.readString("APP_VERSION");
			// A missing version is recorded and the check still runs. A stored version equal to
			// the current one skips the check, and any other version runs it.
			if (appVersion == null || appVersion.length() <= 0) {
				pref.writeString("APP_VERSION", AppUtils.getAppVersionName());
			} else {
				if (AppUtils.getAppVersionName().equalsIgnoreCase(appVersion)) {
					isVaultOpen = false;
				} else {
					isVaultOpen = true;
				}
			}
		} else {
			isVaultOpen = false;
		}

		if (isVaultOpen) {
			// A vault with no rows, or one whose read fails, is deleted through its handle.
			if (isVaultOpen() || openVault(password, userKey)) {
				try {
					String[][] data = vault.getAllData();
					if (data == null || data.length <= 0) {
						vault.deleteVault();
					}
				} catch (VaultException e) {
					AppUtils.logError("SecureVault", "checkForBadDataonAppUpgrade:" + e);
					vault.deleteVault();
				}
			}
		}
	}

	public String fetchConsumerKey(String fileName, String userIdStr) {
		String consumerKey = "";
		String oldDbName = buildSecureDbName(fileName);
		VaultError migrVaultError = VaultStore.checkVault(oldDbName);
		VaultError newVaultError = VaultStore.checkVault(getCurrentDbName());

		// The key is read from the older vault only when no current vault exists; the last
		// matching row wins. If both vaults exist, or the read fails, the older one is deleted and
		// the result stays an empty string.
		if (migrVaultError != VaultError.NO_DATA_FOUND) {
			if (newVaultError == VaultError.NO_DATA_FOUND) {
				try {
					String oldDBKey = hashUserKey(fileName, userIdStr);
					String[][] storedData = VaultRegistry.createVault(oldDbName, oldDBKey, userIdStr).queryData("ConsumerKey");
					if (storedData != null) {
						consumerKey = storedData[storedData.length - 1][2];
					}
					VaultRegistry.removeVault(oldDbName);
				} catch (VaultException e) {
					VaultRegistry.deleteVault(oldDbName);
					e.printStackTrace();
				}
			} else {
				VaultRegistry.deleteVault(oldDbName);
			}
		}
		return consumerKey;
	}
}
