/*
 * Holds one payment contact: names, status, address, and the account, email and phone tokens
 * through which the contact can be paid. Each add method appends the token to its own list and
 * also indexes it by id. That indexing keeps either a default token or a best email or phone
 * token, and getPreferredToken returns whichever applies. getTokenById, findTokenByValue and
 * setDefaultToken all work through the id map, so a token becomes reachable there only after it
 * has been added.
 */
package com.banking.model.datacontainer.p2p;

import android.text.TextUtils;

import com.banking.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactDataContainer extends CommonObject implements ServiceErrorAware {

	protected String firstName;
	protected String lastName;
	protected String fullName;
	protected String nickname;
	protected ContactStatus status;
	protected Address address;
	protected List accountTokens = new ArrayList();
	protected List emailTokens = new ArrayList();
	protected List phoneTokens = new ArrayList();
	protected Date lastPaidDate;
	protected P2PMoney lastPaidAmount;
	protected P2PToken defaultToken; // set when default token property found
	protected P2PToken bestToken; // best phone or email token
	protected P2PServiceError serviceError; // set when errors occur
	
	/**
	 * Maps token id to token across all three lists. A later token with the same id replaces the
	 * earlier one here, but both stay in their lists.
	 */
	protected Map tokensById = new HashMap();
	
	public final String getFirstName() {
		return firstName;
	}
	
	public final void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public final String getLastName() {
		return lastName;
	}
	
	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public final String getFullName() {
		// Built once from the first and last names and cached, so later name changes do not reach
		// it. firstName must be non-null by then, or the StringBuilder constructor throws; a null
		// lastName is appended as the text null.
		if (fullName == null) { 
			final StringBuilder builder = new StringBuilder(firstName);
			fullName = builder.append(' ').append(lastName).toString();
		}
		return fullName;
	}

	public final void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public final String getNickname() {
		return nickname;
	}
	
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public final ContactStatus getStatus() {
		return status;
	}
	
	public final void setStatus(ContactStatus status) {
		this.status = status;
	}
	
	public final Address getAddress() {
		return address;
	}
	
	public final void setAddress(Address address) {
		this.address = address;
	}
	
	public final List getAccountTokens() {
		return accountTokens;
	}
	
	public final void addAccountToken(AccountToken accountToken) {
		if (accountToken != null) {
			accountTokens.add(accountToken);
			indexToken(accountToken);
		}
	}
	
	public final List getEmailTokens() {
		return emailTokens;
	}
	
	public final void addEmailToken(EmailToken emailToken) {
		if (emailToken != null) {
			emailTokens.add(emailToken);
		indexToken(emailToken);
		}
	}
	
	public final List getPhoneTokens() {
		return phoneTokens;
	}
	
	public final void addPhoneToken(P2PPhoneToken phoneToken) {
		if (phoneToken != null) {
			phoneTokens.add(phoneToken);
			indexToken(phoneToken);
		}
	}

	public final void setLastPaidDate(Date lastPaidDate) {
		this.lastPaidDate = lastPaidDate;
	}
	
	public final void setLastPaidAmount(P2PMoney lastPaidAmount) {
		this.lastPaidAmount = lastPaidAmount;
	}
	
	@Override
	public final void setServiceError(P2PServiceError serviceError) {
		this.serviceError = serviceError;
		// A null argument throws NullPointerException here, after the field is set.
		AppUtils.logError("P2PContactsDataContainer",this.serviceError.toString());
	}
	
	public final P2PServiceError getServiceError() {
		return serviceError;
	}
	
	private boolean hasDefaultToken() {
		return defaultToken != null;
	}
	
	public final P2PToken getPreferredToken() {
		return hasDefaultToken() ? defaultToken : bestToken;
	}
	
	public final P2PToken getTokenById(String tokenId) {
		return (tokenId != null) ? (P2PToken)tokensById.get(tokenId) : null;
	}

	public final P2PToken findTokenByValue(String tokenValue) {
		P2PToken token = getPreferredToken();
		// The preferred token is tried first, and the loop scans every indexed token only when
		// that token is absent or its value differs. TextUtils.equals treats two nulls as equal.
		// HashMap order is unspecified, so when several tokens share a value, which one is
		// returned can vary.
		if (token == null || !TextUtils.equals(token.getTokenValue(), tokenValue)) {
			token = null;
			for (Iterator iterator = tokensById.values().iterator(); token == null && iterator.hasNext();) {
				P2PToken tok = (P2PToken)iterator.next();
				if (TextUtils.equals(tok.getTokenValue(), tokenValue)) 
					token = tok;
			}
		}
		return token;
	}

	public final void setDefaultToken(final String tokenId) {
		final P2PToken token = getTokenById(tokenId);
		if (token != null) {
			// Clears the flag on the previous default so that only one token stays flagged; an
			// unknown id leaves everything unchanged. bestToken is not cleared here, but
			// getPreferredToken ignores it while a default exists.
			if (this.defaultToken != null) {
				this.defaultToken.setDefaultToken(false);
			}
			this.defaultToken = token;
			token.setDefaultToken(true);
		}
	}
	
	public final int countTokens(TokenType tokenType) {
		int tokenCount = 0;
		// A null type throws NullPointerException; the default branch sums all three lists and is
		// reached only by a constant not named above.
		switch (tokenType) {
			case ACCOUNT_TOKEN:
				tokenCount = accountTokens.size();
				break;
			case EMAIL_TOKEN:
				tokenCount = emailTokens.size();
				break;
			case PHONE_TOKEN:
				tokenCount = phoneTokens.size();
				break;
			default:
				tokenCount = accountTokens.size() + emailTokens.size() + phoneTokens.size();
				break;
		}
		return tokenCount;
	}
	
	public final boolean hasStatus() {
		return status != null;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder("P2PContactDataContainer [");
		builder.append(super.toString());
		builder.append(", firstName=").append(firstName);
		builder.append(", lastName=").append(lastName);
		builder.append(", fullName=").append(fullName);
		builder.append(", nickname=").append(nickname);
		builder.append(", status=").append(status);
		builder.append(", address=").append(address);
		builder.append(", accountTokens=").append(accountTokens);
		builder.append(", emailTokens=").append(emailTokens);
		builder.append(", phoneTokens=").append(phoneTokens);
		builder.append(", lastPaidDate=").append(lastPaidDate);
		builder.append(", lastPaidAmount=").append(lastPaidAmount);
		builder.append(", defaultToken=").append(defaultToken);
		builder.append(", bestToken=").append(bestToken);
		builder.append(", serviceError=").append(serviceError);
		builder.append("]");
		return builder.toString();
	}
	
	// Active tokens only: a default token wins; otherwise phone tokens (mobile first) are preferred over email tokens.
	private void indexToken(P2PToken token) {
		tokensById.put(token.getId(), token);
		// Inactive tokens are still put in the map above, so they can be found by id or value, but
		// they never become default or best.
		if (P2PTokenStatus.ACTIVE == token.getStatus()) {
			if (token.isDefaultToken()) {
				defaultToken = token;
				// A default token drops any best choice made so far, and the branch below is then
				// skipped for every later token.
				bestToken = null;
			} else if (!hasDefaultToken()&&TokenType.ACCOUNT_TOKEN!=token.getTokenType()) {
				if (bestToken == null) {
					bestToken = token;
				} else if (TokenType.PHONE_TOKEN == bestToken.getTokenType()) {
					// Only a non-mobile phone is replaced, and only by a mobile phone. Example:
					// email, then home phone, then mobile phone ends with the mobile phone as
					// best.
					if ((P2PPhoneNumberType.MOBILE != ((P2PPhoneToken)bestToken).getType()) && (TokenType.PHONE_TOKEN == token.getTokenType()) && (P2PPhoneNumberType.MOBILE == ((P2PPhoneToken)token).getType())) {
						bestToken = token;
					}
				} else if (TokenType.PHONE_TOKEN == token.getTokenType()) {
					bestToken = token;
				}
			}
		}
	}
}
