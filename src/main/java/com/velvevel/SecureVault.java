package com.velvevel;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 * The Class SecureVault.
 */
public final class SecureVault 
{
	
	/** The Constant DEFAULT_KEY_TYPE. */
	private static final CipherAlgorithm	DEFAULT_KEY_TYPE	= CipherAlgorithm.AES128;

	/** The e cipher. */
	private Cipher				eCipher;		// Encryption cipher

    /** The d cipher. */
    private Cipher				dCipher;		// Decryption cipher
    
    /** The iv. */
    private IvParameterSpec		iv;			/* SecureVault initialization vector */

    /** The last activity. */
    private Date				lastActivity;	/* Time stamp representing the last
    											 * time instant when an operation was
    											 * performed on the SecureVault
    											 */
    /** The record. */
    private VaultRecord			record		= null;
    
    /** The token columns. */
    private String[]			tokenColumns = null;
    
    /** The idle timeout seconds. */
    private long				idleTimeoutSeconds = 0;
    
    /** The pin timeout minutes. */
    private long				pinTimeoutMinutes = 0;
    
    /** The pin entered. */
    private Date				pinEntered = new Date();
    
    /**
     * SecureVault Class Constructor.
     * Opens an existing SecureVault by its name.
     * 
     * @param vaultName The name of the SecureVault
     * @param pin The SecureVault password
     * @param key A String appended to the vault name to form the key derivation salt
     * @throws VaultException 
     */
    @SneakyThrows
    public SecureVault(String vaultName, String pin, String key) throws VaultException
    {
    	// Check the entered PIN is not null
		if (pin == null)
		{
			throw new VaultException("SecureVault PIN can not be null", VaultError.NO_PIN);
		}
		// Check timeout conditions
		checkTimeouts();
		boolean				lockVault = false;
		boolean				macOK = false;
    	try
    	{
			record = VaultStore.getVaultRecord(vaultName);
			if (null == record)
			{
				throw new VaultException("Operation failed for vault: " + vaultName, VaultError.NO_DATA_FOUND);
			}
			// The vault stays locked while the failed attempts reached the maximum
			// and the lock period has not passed yet
			if (Long.parseLong(record.maxAttempts) != -1)
			{
				try
				{
					if (Long.parseLong(record.attempts) >=
						Long.parseLong(record.maxAttempts))
					{
						SimpleDateFormat	sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date				now = new Date(),
											fDate = sdf.parse(record.attemptDate);
						
						lockVault = (((now.getTime() - fDate.getTime()) /
										1000) < Long.parseLong(record.lockPeriod)
										);
					}
				} catch (Exception lve)
				{
					throw new VaultException(lve.getMessage(), VaultError.PIN_LOCKED);
				}
			}
			
			// Now, get a list of the columns available in this SecureVault
			if (VaultType.valueOf(record.type) != VaultType.TOKENIZER)
				tokenColumns = VaultStore.getColumnNames(vaultName);

			macOK = false;
			// Checking MAC 
			String			mD = vaultName + record.type + record.algorithm + Boolean.toString(record.flag) +
								 record.idleTimeout + record.pinTimeout + record.policyRules + record.maxAttempts +
								 record.lockPeriod + record.attemptDate + record.attempts;	
			String			reportedMAC = record.mac;
			
			if (null != mD)
			{
				String			cMAC = CryptoUtils.md5Hex(mD);
				if (null != cMAC)
				{
					macOK = (cMAC.equals(reportedMAC));
				}
			}
			
			if (!macOK)
			{
				// MAC does not validate!
				throw new VaultException("MAC verification failed", VaultError.MAC_VERIFICATION_FAILED);
			}

			byte[] 		salt = (vaultName + key).getBytes(),
						secretKey;
		
			CipherAlgorithm		keyAlg = DEFAULT_KEY_TYPE;
			secretKey = unlockRecord(record, pin, salt, record.keyCheck, record.iv);
			if (lockVault)
				throw new VaultException("SecureVault locked - exceeded maximum password attempts", VaultError.PIN_LOCKED);
			if (Long.parseLong(record.attempts) > 0)
			{
				// Reset the failed attempts counter
				String	mData = record.name + record.type + record.algorithm + Boolean.toString(record.flag) +
								record.idleTimeout + record.pinTimeout + record.policyRules + record.maxAttempts +
								record.lockPeriod + record.attemptDate + "0";
				String	newMAC = CryptoUtils.md5Hex(mData);				
				VaultStore.updatePinState(record.name, "0", record.attemptDate, newMAC);
			}
			if (!initCiphers(secretKey, CryptoUtils.fromHex(record.iv), CipherAlgorithm.valueOf(record.algorithm)))
				throw new VaultException("Unsupported vault algorithm: " + record.algorithm, VaultError.VAULT_INIT_ERROR);
	    	idleTimeoutSeconds = new Long(record.idleTimeout).longValue();
	    	pinTimeoutMinutes = new Long(record.pinTimeout).longValue();
		} catch (VaultException f)
	    {
   		    idleTimeoutSeconds = 0;
	    	pinTimeoutMinutes = 0;
        	if (!lockVault && ((null == record) || (Long.parseLong(record.maxAttempts) == -1) ||
        		(Long.parseLong(record.attempts) < (Long.parseLong(record.maxAttempts) - 1))))
        		throw (new VaultException("Failed to open SecureVault: " + f.getCode() + "; " + f.getMessage(), f.getCode()));
        	else
        		throw new VaultException("SecureVault locked - exceeded maximum password attempts", VaultError.PIN_LOCKED);
	    }
    }
    
    /**
     * Get the name of this SecureVault.
     */
    public final String getVaultName()
    {
    	return ((record == null) ? null : record.name);
    }

    
    /**
     * Creates new instance of SecureVault.
     * 
     * @param vaultName the vault name
     * @param pin the pin
     * @param keyAlgorithm the key algorithm
     * @param key the key
     * @return true, if successful
     */
    public static boolean createVault(String vaultName, String pin, 
    		  										CipherAlgorithm keyAlgorithm, String key)
    {
		return (createVaultInternal(vaultName, pin, VaultType.NAME_VALUE_PAIR, keyAlgorithm,
								     new String[] {"NAME"}, new String[] {"VALUE"}, -1, -1, key));
    }
    
	/**
	 * Creates new instance of SecureVault.
	 * 
	 * @param vaultName the vault name
	 * @param pin the pin
	 * @param vaultType the vault type
	 * @param keyAlgorithm the key algorithm
	 * @param multiValueColumns the multi valued columns
	 * @param searchColumns the columns stored with the __ prefix
	 * @param idleTimeout the idle timeout in seconds
	 * @param pinTimeout the pin timeout in minutes
	 * @param key the key
	 * @return true, if successful
	 * @throws VaultException 
	 */
	@SneakyThrows
	private static boolean createVaultInternal(String vaultName, String pin, VaultType vaultType,
								CipherAlgorithm keyAlgorithm,
								String[] multiValueColumns, String[] searchColumns, long idleTimeout,
								long pinTimeout,
								String key)
	{ 
		
		// Check the entered PIN is not null
		if (pin == null)
		{
			throw new VaultException("SecureVault PIN can not be null", VaultError.NO_PIN);
		}
	
		// Check PIN compliance with policy
		PasswordPolicy policy = new PasswordPolicy();
		if (!policy.isCompliant(pin))
		{
			throw new VaultException("SecureVault password does not meet minimum password strength requirements",
					VaultError.NON_COMPLIANT_PIN);
		}
		
		// Make sure the vault does not exist yet
		VaultError	vStatus = VaultStore.checkVault(vaultName);
		if ((vStatus != VaultError.NO_DATA_FOUND) && (vStatus != VaultError.NONE))
		{
			throw new VaultException("Error checking existence of " + vaultName, vStatus);
		} else if (vStatus == VaultError.NONE)
		{
			throw new VaultException(vaultName + " already exists", VaultError.VAULT_ALREADY_EXISTS);
		}
		
		// Check input arguments for errors
		SecretKey 			secretKey = null;
	
		if (null != multiValueColumns)
		{
			for (int cnt = 0; cnt < multiValueColumns.length; cnt++)
			{
				if (multiValueColumns[cnt].startsWith("__"))
				{
					throw new VaultException("Query column name can not start with __", VaultError.DB_ERROR);
				}
			}
		}
		
		secretKey = new SecretKeySpec(CryptoUtils.fromHex(com.banking.utils.SecureVault.deriveKey(pin, (vaultName + key).getBytes())), "AES");	
		if (secretKey == null)
		{
			throw new VaultException("Query column name can not start with __", VaultError.DB_ERROR);
		}
			
		// With secret key now available, we can generate the init vector
		byte[]		iv = CryptoUtils.randomBytes(16);
		if (null == iv)
		{
			throw new VaultException("Failed to generate IV", VaultError.KEY_GEN_ERROR);
		}				
		
		byte[]			encryptionKeyCheck = encryptKeyCheck(secretKey, iv, keyAlgorithm);
		if (idleTimeout == 0)
			idleTimeout = 300;
		if (pinTimeout == 0)
			pinTimeout = 1440;
		SimpleDateFormat	sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date				d = new Date();
		String				mData = vaultName + vaultType.toString() +
							    	    keyAlgorithm.toString() + Boolean.toString(false) +
							    	    new Long(idleTimeout).toString() + new Long(pinTimeout).toString() +
							    	    policy.getRules() + new Integer(policy.getMaxAttempts()).toString() +
							    	    new Integer(policy.getLockPeriod()).toString() + sdf.format(d) + "-1";

		String mac = CryptoUtils.md5Hex(mData);
		if (mac != null)
		{
			// The multi-value columns are stored as given, the search columns with the __ prefix
			String[] columns = new String[(multiValueColumns == null ? 0 : multiValueColumns.length) +
						                  (searchColumns == null ? 0 : searchColumns.length)];
			int      idx = 0;
			
			if (multiValueColumns != null)
				for (idx = 0; idx < multiValueColumns.length; idx++)
					columns[idx] = multiValueColumns[idx];
	
			if (searchColumns != null)
			{
				for (int c = 0; c < searchColumns.length; c++)
					columns[idx + c] = "__" + searchColumns[c];
			}
			VaultStore.createVault(vaultName, sdf.format(d), vaultType, keyAlgorithm, columns, idleTimeout,
					pinTimeout, policy, CryptoUtils.toHex(iv), 
					 					CryptoUtils.toHex(encryptionKeyCheck), mac);
				
			return true;
		}
		
		// Something was wrong with the createVault structure so we return false to the caller
		return false;
	}

	final void clearSession()
	{
		idleTimeoutSeconds = 0;
		pinTimeoutMinutes = 0;
		eCipher = null;
		dCipher = null;
	}
	
	public final boolean putValue(String name, String value) throws VaultException
	{
		checkTimeouts();
		
		// Random 4-byte prefix (8 hex chars), stripped again when reading
		String hddr = CryptoUtils.toHex(CryptoUtils.randomBytes(4));
		return (VaultStore.insertData(record.name, "NAME", "__VALUE", name, 
				CryptoUtils.toHex(this.encrypt((hddr + value).getBytes()))));
	}
	
	public final boolean deleteVault()
	{
		return (VaultStore.clearTable(record.name));
	}
		
    /**
     * Deletes a value from the SecureVault by name value pair, mainly used
     * when vaultType is VaultType.NAME_VALUE_PAIR.
     * 
     * @param name The name of the value to delete
     * @return True if operation successful, false otherwise
     */
    public final boolean deleteByName(String name) throws VaultException
    {
    	if (name == null)
    		return false;
    	else
    		return (VaultStore.deleteRows(record.name, "NAME", name));
    }

    public final String[][] queryData(String query) throws VaultException
    {
    	return queryDecrypted(query);
    }

	
    public final String[][] getAllData() throws VaultException
    {
    	return queryDecrypted(null);
    }
    
    	/**
	         * basic query wrapper & converter that sends a Vault query to VaultStore, decrypts results and returns them
	         * to the caller.
	         * 
	         * @param query
	         * @return String[][]
	         * @throws VaultException 
	         */
	        @SneakyThrows
	        private String[][] queryDecrypted(String query)
	        {
		        String[][] results = null;
		
		            /* If there are idle/PIN timeouts running, check them to verify
		             * they haven't expired. If they have, then clear any active
		             * session keys and mandate the user to re-enter the password
		             * by throwing a VaultException on re-entry.
		             */
		        checkTimeouts();
		        
		            try {
		
		                /* Operation allowed, now get a list of values matching
		                * the query string.
		                */
		                    results = VaultStore.queryKeyValues(record.name, "NAME", "__VALUE", query);
		
		                    if (null == results) {
		                        results = null; // means failure
		                    } else {
		                    for (int i = 0; i < results.length; i++) {
		                        results[i][2] = new String( decrypt(CryptoUtils.fromHex(results[i][2])) );
		                            /* Strip the random 8-char prefix added on insertion */
		                        results[i][2] = results[i][2].substring(8);
		                        }
		                    }
		            } catch (VaultException bad) {
		                throw bad;
		            } catch (Exception ex) {
		                throw new VaultException("Error getting data from vault: " + ex.getMessage(), ex, VaultError.DB_ERROR);
		            }
		            return results;
	        }

    /**
     * Unlocks the vault key; a failed attempt is counted in the vault record.
     * 
     * @param rec the vault record
     * @param password the pin
     * @param salt the vault/key combination
     * @param encData the encryption key check data
     * @param dataIV the data iv
     * @return the byte[]
     * @throws VaultException 
     */
    @SneakyThrows
    private static byte[] unlockRecord(VaultRecord rec, String password, byte[] salt, String encData, String dataIV)
    {
        try
        {
        	SecretKey		sKey =
            		                  new SecretKeySpec(CryptoUtils.fromHex(com.banking.utils.SecureVault.deriveKey(password,
                							    salt)), "AES");

            byte[]			dIV = CryptoUtils.fromHex(dataIV);
            IvParameterSpec	ivObj = new IvParameterSpec(dIV);
            Cipher			cipher;
            byte[]			key;
            
            cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
            cipher.init(Cipher.DECRYPT_MODE, sKey, ivObj);
            key = CryptoUtils.fromHex(new String(cipher.doFinal(CryptoUtils.fromHex(encData))));
            return key;
            
        } catch (Exception e)
        {
        	
    		SimpleDateFormat	sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		Date				d = new Date();
    		String				newNAttempts;
    		
    		if (rec.attempts.equals("-1"))
    			newNAttempts = "1";
    		else
    			newNAttempts = Long.toString(Long.parseLong(rec.attempts) + 1);
    		
        	String				mData = rec.name + rec.type +
        								rec.algorithm + Boolean.toString(rec.flag) +
        								rec.idleTimeout + rec.pinTimeout + rec.policyRules + rec.maxAttempts + rec.lockPeriod +
        								sdf.format(d) + newNAttempts;
    			String				mac = CryptoUtils.md5Hex(mData);
    			
    			try
    			{
    				VaultStore.updatePinState(rec.name,
    									  newNAttempts,
    									  sdf.format(d),
    									  mac
    									  				   );
    			} catch (VaultException ve)
    			{
    				throw new VaultException("Key verification failed: " + e.getMessage(), e, VaultError.KEY_VERIFY_ERROR);
    			}
        	throw new VaultException("Key verification failed: " + e.getMessage(), e, VaultError.KEY_VERIFY_ERROR);
        }
    }

    /**
     * Encrypt key check.
     * 
     * @param secretKey the secret key
     * @param iv the iv
     * @param algorithm the algorithm
     * @return the byte[]
     * @throws VaultException 
     */
    private static byte[] encryptKeyCheck(SecretKey secretKey, byte[] iv, CipherAlgorithm algorithm) throws VaultException
    {
	int keySize = 16;

	switch (algorithm) {
	case AES256:
	    keySize = 32;
	    break;
	case AES128:
	    keySize = 16;
	    break;
	case SHA256:
	    keySize = 32;
	    break;
	default:
	}
	String		encKeySpec = CryptoUtils.toHex(CryptoUtils.randomBytes(keySize));
	
	byte[]	encData;
	
	try
	{
            Cipher		cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            encData = cipher.doFinal(encKeySpec.getBytes());	    
	} catch (Exception e)
	{
	    throw new VaultException("Key generation failed: " + e.getMessage(), e, VaultError.KEY_GEN_ERROR);
	}
	return encData;
    }

    /**
     * Inits the ciphers.
     *
     * @param symmetricKey the symmetric key (the key itself, not an account password!)
     * @param dIV the d iv
     * @param algorithm the algorithm
     * @return true, if successful
     */
    @SneakyThrows
    private boolean initCiphers(byte[] symmetricKey, byte[] dIV, CipherAlgorithm algorithm)
    {
        try {
	        String       eMethod;
	
	        iv = new IvParameterSpec(dIV);
	
	        /* Setup Encryption cipher */
	        switch (algorithm) {
	            case AES128: case AES256:
	                eMethod = "AES/CBC/ISO10126Padding";
	                eCipher = Cipher.getInstance(eMethod);
	                dCipher = Cipher.getInstance(eMethod);
	                eCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(symmetricKey, "AES"), iv);
	                dCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(symmetricKey, "AES"), iv);
	                break;
	            default:
	                return false;
	        }
        } catch (Exception e)
        {
            throw new VaultException("Key generation failed: " + e.getMessage(), e, VaultError.KEY_GEN_ERROR);
        }
        
        return true;
    }

	private byte[] encrypt(byte[] data) throws VaultException
	{
		if (null == eCipher)
		{
			throw new VaultException("Vault not open/initialized", VaultError.VAULT_INIT_ERROR);
		}
		checkTimeouts();
		try
		{
			byte[] enData = eCipher.doFinal(data);
			return enData;
		} catch (Exception e)
		{
			throw new VaultException("Encryption failed: " + e.getMessage(), e, VaultError.ENCRYPTION_ERROR);
		}    
	}

	private byte[] decrypt(byte[] data) throws VaultException
	{
		if (null == dCipher)
		{
			throw new VaultException("Vault not open/initialized", VaultError.VAULT_INIT_ERROR);
		}
	
		checkTimeouts();
		
		try
		{
			byte[] deData = dCipher.doFinal(data);
			return deData;
		} catch (Exception e)
		{
			throw new VaultException("Decryption failed: " + e.getMessage(), e, VaultError.DECRYPTION_ERROR);
		}
	}

	/**
	 * Check timeouts, such as IDLE and PIN usage. When a timeout expired, the
	 * session is cleared and a VaultException is thrown.
     *
	* @return boolean False when no timeout occurred
	* @throws VaultException
	*/
	@SneakyThrows
	private boolean checkTimeouts() {

		boolean forceClear = false;

		try {
			if (lastActivity != null) {
				if (idleTimeoutSeconds >= 0) {
					Date last = new Date();
					last.setTime(lastActivity.getTime());
					Date now = new Date();
					long diff = (now.getTime() - last.getTime());

					if ((diff < 0) || (((diff / 1000) >
							idleTimeoutSeconds))) {
						forceClear = true;
						clearSession();
						throw new VaultException("IDLE TimeOut (" + diff + ":" +
								idleTimeoutSeconds + ") - re-enter the PIN",
								VaultError.IDLE_TOUT);
					}
				}

				if (pinTimeoutMinutes >= 0) {
					Date now = new Date();
					long diff = (now.getTime() - pinEntered.getTime());

					if ((diff < 0) || (((diff / (60 * 1000)) >
							pinTimeoutMinutes))) {
						forceClear = true;
						clearSession();
						throw new VaultException("PIN TimeOut (" + diff + ":" +
								pinTimeoutMinutes + ") - re-enter the PIN",
								VaultError.PIN_TOUT);
					}
				}
			}
			lastActivity = new Date();
		} catch (Exception ex) {
			throw ex;
		}

		return forceClear;
	}

	/**
	 * Checks if is open.
	 * 
	 * @return true, if is open
	 */
	public final boolean isOpen()
	{
		return ((eCipher != null) && (dCipher != null));
	}
}
