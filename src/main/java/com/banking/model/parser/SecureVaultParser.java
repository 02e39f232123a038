/*
 * Runs the base QuotedResponseHandler parse, then copies entries of the inherited tokens array
 * into SecureVault under fixed key names, but only while the vault is open.
 */
package com.banking.model.parser;

import com.banking.utils.SecureVault;
import com.velvevel.VaultException;

import java.io.IOException;

import org.xml.sax.InputSource;

/**
 * This class pulls out the details needed to access the Secure Vault.
 */
public final class SecureVaultParser extends QuotedResponseHandler {
    @Override
    public void parse2(final InputSource response) throws VaultException, IOException {
        super.parse2(response);

        try {
            // An interruption during the half-second pause is swallowed and the method carries on.
            Thread.sleep(500);
        } catch (Exception e) {
            // ok
        }

        if (SecureVault.getInstance().isVaultOpen()) {
            SecureVault.getInstance().putValue("AccessToken", tokens[1]);
            SecureVault.getInstance().putValue("TokenSecret", tokens[3]);
            SecureVault.getInstance().putValue("TokenExpiry", tokens[5]);

            // The value is split on the apostrophe: a value shaped like a'b'c'd gives b at index 1
            // and d at index 3. Fewer than four pieces makes parts[3] throw
            // ArrayIndexOutOfBoundsException.
            String[] parts = tokens[7].split("'");

            SecureVault.getInstance().putValue("FiCustomerId", parts[3]);

            SecureVault.getInstance().putValue("AuthId", parts[1]);

        } else {
            // When the vault is closed, nothing is stored and the caller gets a VaultException.
            throw new VaultException("Secure Vault Not Open", null);
        }
    }
}
