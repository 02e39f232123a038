/*
 * Static helpers for hex encoding, random bytes, password-based key derivation and MD5 hex
 * digests. toHex and fromHex convert between bytes and lowercase two-digit hex text, and md5Hex
 * uses toHex to print its digest. randomBytes and deriveKey return null when the underlying
 * provider call fails, and md5Hex returns a fixed placeholder, so callers must check results
 * rather than catch exceptions.
 */
package com.velvevel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    /**
     * Masks each byte with 0xff so negative bytes become 0–255, then left-pads single digits: byte
     * -1 gives "ff" and byte 10 gives "0a". An empty array yields "".
     */
    public static String toHex(final byte[] buf) {
        String s = "";
        for (int i = 0; i < buf.length; i++) {
            final String b = Integer.toHexString(((int) buf[i]) & 0xff);
            if (b.length() == 1) { s += "0"; }
            s += b;
        }
        return s;
    }

    /**
     * Expects an even-length hex string; each pair of characters becomes one byte, e.g. "0a" gives
     * (0 << 4) + 10 = 10.
     */
    public static byte[] fromHex(final String s) {
        final int len = s.length();
        final byte[] buf = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            buf[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return buf;
    }

    /**
     * Any failure, including a negative numBytes rejected by the array allocation, is caught and
     * turns the result into null.
     */
    public static byte[] randomBytes(int numBytes) {
        byte[] bytes = null;
        try {
            final SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
            bytes = new byte[numBytes];
            rand.nextBytes(bytes);
        } catch (final Exception e) { bytes = null; }
        return bytes;
    }

    // PBE key derivation; returns null on any failure
    static SecretKey deriveKey(final String input, final byte[] salt) {
        SecretKeySpec key = null;
        try {
            // Uses 2000 iterations and asks for a 256-bit key.
            final PBEKeySpec     pbeKeySpec =
                    new PBEKeySpec(input.toCharArray(), salt, 2000, 256);
            final SecretKeyFactory factory  =
                    SecretKeyFactory.getInstance("PBCQohuQJA076Ddo992UnhNDE-GGL-SY");
            SecretKey pbeKey = factory.generateSecret(pbeKeySpec);

            pbeKeySpec.clearPassword();
            // Rewraps the derived key's raw bytes as an AES key spec so it can be used with an AES
            // cipher.
            key = new SecretKeySpec(pbeKey.getEncoded(), "AES");
        } catch(final Exception md5Error) { }
        return key;
    }

    /**
     * Null input returns null; a 16-byte MD5 digest becomes 32 hex characters through toHex.
     */
    static String md5Hex(final String message) {
        if (message == null) { return null; }
        // Placeholder returned unchanged if the MD5 provider is unavailable.
        String messageHex ="00000000";
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(message.getBytes(), 0, message.length());
            final byte[] messageBytes = digest.digest();
            messageHex = toHex(messageBytes);
        } catch (final NoSuchAlgorithmException e) { }
        return messageHex;
    }
}
