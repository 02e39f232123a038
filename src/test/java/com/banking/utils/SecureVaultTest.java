/*
 * Tests SecureVault on top of the com.velvevel vault library: one test checks that a vault opens
 * only with the key it was created with and keeps its values across close and reopen; the other
 * builds a vault in the legacy layout by hand and checks that createOrMigrateVault carries its
 * values over. Each test first sets the app context and opens VaultStore, and only then uses the
 * SecureVault singleton.
 */
package com.banking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvevel.CipherAlgorithm;
import com.velvevel.VaultRegistry;
import com.velvevel.VaultStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureVaultTest {

    @Test
    public void valuesOpenOnlyWithTheRightPassword() {
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        VaultStore.open(RuntimeEnvironment.getApplication());
        SecureVault vault = SecureVault.getInstance();
        // Names the user whose vault the later calls act on; the two tests use different users,
        // alice and bob.
        vault.setUserDbName("alice");
        String right = SecureVault.deriveKey("Secret#2024", "salt".getBytes());
        assertTrue(vault.createOrMigrateVault(right, "user-1", AesCrypto.encrypt("alice")));
        assertTrue(vault.openVault(right, "user-1"));
        vault.putValue("ConsumerKey", "ck-1");
        vault.putValue("AccessToken", "at-1");
        // Closing first means the wrong-key attempt below starts from a closed vault.
        vault.closeVault();

        assertFalse(vault.openVault(SecureVault.deriveKey("Wrong#2024", "salt".getBytes()), "user-1"));
        assertTrue(vault.openVault(right, "user-1"));
        assertEquals("ck-1", vault.getValue("ConsumerKey"));
        assertEquals("at-1", vault.getValue("AccessToken"));
    }

    @Test
    public void migratingALegacyVaultKeepsEveryValue() throws Exception {
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        VaultStore.open(RuntimeEnvironment.getApplication());
        // The legacy vault as an earlier release named and keyed it.
        String legacyName = "Secure_" + SecureVault.sha256Hex("bob");
        String legacyKey = SecureVault.sha256Hex(SecureVault.sha256Hex("user-2") + "bob");
        com.velvevel.SecureVault.createVault(legacyName, legacyKey, CipherAlgorithm.AES128, "user-2");
        com.velvevel.SecureVault legacy = VaultRegistry.createVault(legacyName, legacyKey, "user-2");
        legacy.putValue("ConsumerKey", "ck-2");
        legacy.putValue("ConsumerSecret", "cs-2");
        // The legacy handle is dropped from the registry before SecureVault takes over; the values
        // written above must still read back after migration.
        VaultRegistry.removeVault(legacyName);

        SecureVault vault = SecureVault.getInstance();
        vault.setUserDbName("bob");
        String password = SecureVault.deriveKey("Secret#2024", "salt".getBytes());
        // The same call as in the first test, here expected to find the legacy vault and move
        // ConsumerKey and ConsumerSecret under the new password.
        assertTrue(vault.createOrMigrateVault(password, "user-2", AesCrypto.encrypt("bob")));
        assertTrue(vault.openVault(password, "user-2"));
        assertEquals("ck-2", vault.getValue("ConsumerKey"));
        assertEquals("cs-2", vault.getValue("ConsumerSecret"));
    }
}
