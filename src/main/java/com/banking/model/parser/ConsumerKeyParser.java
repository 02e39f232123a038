/*
 * Reads a quoted-token response and saves its second and fourth tokens as the consumer key and
 * secret in the SecureVault. It then puts them into SessionState as a NamedValue.
 */
package com.banking.model.parser;

import java.io.IOException;

import org.xml.sax.InputSource;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.NamedValue;
import com.banking.utils.SecureVault;
import com.velvevel.VaultException;

public final class ConsumerKeyParser extends QuotedResponseHandler {

	@Override
	public final void parse2(InputSource data) throws VaultException, IOException {
		super.parse2(data);

		NamedValue nameValue = new NamedValue();
		nameValue.setName(tokens[1]);
		nameValue.setValue(tokens[3]);
		
		// The vault check comes after the tokens are read but before anything is stored; if it
		// fails, neither the vault nor the session is changed.
		if (!SecureVault.getInstance().isVaultOpen()) {
			throw new VaultException("Secure Vault Not Open",null);
		}
		SecureVault.getInstance().putValue("ConsumerKey", nameValue.getName());
		SecureVault.getInstance().putValue("ConsumerSecret", nameValue.getValue());

		SessionState.getInstance().putObject(nameValue);
	}
}
