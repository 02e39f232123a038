package com.banking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        vault.setUserDbName("alice");
        String right = SecureVault.deriveKey("Secret#2024", "salt".getBytes());
        assertTrue(vault.createOrMigrateVault(right, "user-1", AesCrypto.encrypt("alice")));
        assertTrue(vault.openVault(right, "user-1"));
        vault.putValue("ConsumerKey", "ck-1");
        vault.putValue("AccessToken", "at-1");
        vault.closeVault();

        assertFalse(vault.openVault(SecureVault.deriveKey("Wrong#2024", "salt".getBytes()), "user-1"));
        assertTrue(vault.openVault(right, "user-1"));
        assertEquals("ck-1", vault.getValue("ConsumerKey"));
        assertEquals("at-1", vault.getValue("AccessToken"));
    }
}
