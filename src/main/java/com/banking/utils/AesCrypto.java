/*
 * Encrypts and decrypts strings with AES under a key derived from a password, and stores or loads
 * the Base64 ciphertext through PrefsHelper. Each encrypt or decrypt step first calls deriveKey,
 * so the same password always gives the same key. storeEncrypted, encrypt and decrypt take the
 * password from PlatformUtils.getAndroidId(), while loadDecrypted takes it as an argument. The
 * checked crypto exceptions are caught, which gives a null result or a skipped store.
 */
package com.banking.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class AesCrypto {

    private static String encryptAes(
            final String original,
            final String password) throws
                    UnsupportedEncodingException,
                    InvalidKeyException,
                    NoSuchAlgorithmException,
                    BadPaddingException,
                    IllegalBlockSizeException,
                    NoSuchPaddingException {
        // Generate key
        final byte[] keyData = AesCrypto.deriveKey(password);
        final SecretKey key = new SecretKeySpec(keyData, "AES");

        // Encrypt
        final Cipher c = Cipher.getInstance("AES");
        // decryptAes asks for the same "AES" transformation with no mode or padding, so both sides
        // use the provider's default, and that is what lets it reverse this output.
        c.init(Cipher.ENCRYPT_MODE, key);
        // getBytes() with no charset uses the platform default, and decryptAes rebuilds the string
        // with that same default, so text round-trips only under the same default charset.
        final byte[] encVal = c.doFinal(original.getBytes());
        final String encryptedValue64 = new String(Base64.encodeBase64(encVal));

        return encryptedValue64;
    }

    /**
     * Encrypts value under the PlatformUtils.getAndroidId() key and saves the Base64 text under
     * name; on any caught crypto exception nothing is written and the caller is not told.
     */
    public static void storeEncrypted(final String name, final String value) {
        // Encrypt
        final String androidId = PlatformUtils.getAndroidId();
        try {
            final String encVal64 = AesCrypto.encryptAes(value, androidId);
            PrefsHelper.putString(name, encVal64);
        } catch (InvalidKeyException e0) {
        } catch (BadPaddingException e0) {
        } catch (IllegalBlockSizeException e0) {
        } catch (NoSuchAlgorithmException e0) {
        } catch (NoSuchPaddingException e0) {
        } catch (UnsupportedEncodingException e0) {
        }
    }

    /**
     * Keeps the first 16 of the 20 SHA-1 digest bytes of the password's UTF-8 encoding, which
     * makes an AES-128 key. A null password throws NullPointerException, which none of the catch
     * blocks here handle.
     */
    private static byte[] deriveKey(final String password) throws
            UnsupportedEncodingException,
            NoSuchAlgorithmException {
        final byte[] input = password.getBytes("UTF-8");

        // Use a SHA-1 message digest to get the bytes
        final MessageDigest sha = MessageDigest.getInstance("SHA-1");
        final byte[] keyData = sha.digest(input);
        // SHA-1 returns a 20 byte hash, but AES keys can be either 128, 192, or 256 bits.
        final byte[] keyData16 = new byte[16];
        System.arraycopy(keyData, 0, keyData16, 0, 16);

        return keyData16;
    }

    private static String decryptAes(
            final String encVal64,
            final String password) throws
                    UnsupportedEncodingException,
                    InvalidKeyException,
                    NoSuchAlgorithmException,
                    BadPaddingException,
                    IllegalBlockSizeException,
                    NoSuchPaddingException {
        // Generate key
        final byte[] keyData = AesCrypto.deriveKey(password);
        final SecretKey key = new SecretKeySpec(keyData, "AES");

        // Decrypt
        final Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, key);
        // Undoes the Base64 step of encryptAes so that doFinal receives the raw ciphertext bytes.
        final byte[] encryptedValue = Base64.decodeBase64(encVal64.getBytes());
        final byte[] decValue = c.doFinal(encryptedValue);
        final String decryptedValue = new String(decValue);

        return decryptedValue;
    }

    /**
     * Decrypts the value stored under name with a key derived from androidId, which must equal the
     * value storeEncrypted used or the stored text is not recovered. Returns null when nothing is
     * stored or a caught exception occurs.
     */
    public static String loadDecrypted(final String name, final String androidId) {
        final String encryptedValue64 = PrefsHelper.getString(name);
        String decryptedValue = null;

        if (encryptedValue64 != null) {
            try {
                // The IOException clause below also catches UnsupportedEncodingException, which is
                // its subclass.
                decryptedValue = AesCrypto.decryptAes(encryptedValue64, androidId);
            } catch (InvalidKeyException e) {
            } catch (IllegalBlockSizeException e) {
            } catch (BadPaddingException e) {
            } catch (NoSuchAlgorithmException e) {
            } catch (NoSuchPaddingException e) {
            } catch (IOException e) {
            }
        }

        return decryptedValue;
    }

    /**
     * Encrypt.
     *
     * @param plain the string to be encrypted
     * @return the encrypted text
     */
    public static String encrypt(final String plain) {
        // Stays null when encryptAes throws, so callers must check for null; each failure is
        // logged under EncryptError.
        String encryptedText = null;

        try {
            final String encVal64 = AesCrypto.encryptAes(plain, PlatformUtils.getAndroidId());
            encryptedText = (encVal64);

        } catch (final InvalidKeyException e) {
            AppUtils.logError("EncryptError", e.getMessage());
        } catch (final BadPaddingException e) {
            AppUtils.logError("EncryptError", e.getMessage());
        } catch (final IllegalBlockSizeException e) {
            AppUtils.logError("EncryptError", e.getMessage());
        } catch (final NoSuchAlgorithmException e) {
            AppUtils.logError("EncryptError", e.getMessage());
        } catch (final NoSuchPaddingException e) {
            AppUtils.logError("EncryptError", e.getMessage());
        } catch (final UnsupportedEncodingException e) {
            AppUtils.logError("EncryptError", e.getMessage());
        }

        return encryptedText;
    }

    /**
     * Decrypt.
     *
     * @param encryptedText the encrypted text
     * @return the decrypted string
     */
    public static String decrypt(final String encryptedText) {
        // A null return means decryption failed; a null encryptedText instead throws
        // NullPointerException from decryptAes.
        String plain = null;

        try {
            plain = AesCrypto.decryptAes(encryptedText, PlatformUtils.getAndroidId());
        } catch (final InvalidKeyException e) {
            AppUtils.logError("DecryptError", e.getMessage());
        } catch (final IllegalBlockSizeException e) {
            AppUtils.logError("DecryptError", e.getMessage());
        } catch (final BadPaddingException e) {
            AppUtils.logError("DecryptError", e.getMessage());
        } catch (final NoSuchAlgorithmException e) {
            AppUtils.logError("DecryptError", e.getMessage());
        } catch (final NoSuchPaddingException e) {
            AppUtils.logError("DecryptError", e.getMessage());
        } catch (final IOException e) {
            AppUtils.logError("DecryptError", e.getMessage());
        }

        return plain;
    }
}
