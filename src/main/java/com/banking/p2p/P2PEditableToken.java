/*
 * Holds one contact token as an editable, parcelable record: the token's value, its display text,
 * its type and three UI flags. It can be built from a P2PToken, a contact entry, a bare value and
 * type, or a Parcel. All six fields are written as strings in a fixed order so the Parcel
 * constructor can read them back in that same order.
 */
package com.banking.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.model.datacontainer.p2p.P2PToken;
import com.banking.model.datacontainer.p2p.TokenType;

public class P2PEditableToken implements Parcelable {
	public P2PEditableToken(final P2PToken token) {
		// The value is the token's id and the display name its normalized text.
		this.tokenValue = token.getId();
		this.displayName = ContactUtils.normalizeToken(token.getTokenValue(), token.getTokenType());
		this.type = token.getTokenType();
		this.selected = token.isDefaultToken();
		this.confirmed = false;
		this.flagged = false;
	}

	/**
	 * Takes its value and display text straight from the entry. It is marked selected only when
	 * the entry carries a token and that token is the default.
	 */
	public P2PEditableToken(final P2PContactEntry entry) {
		this.tokenValue = entry.getTokenContactId();
		this.displayName = entry.getTokenContactInfo();
		this.type = entry.getType();
		this.selected = (entry.getToken() != null) ? entry.getToken().isDefaultToken() : false;
		this.confirmed = false;
		this.flagged = false;
	}

	/**
	 * Starts with an empty display name and unselected. As in every constructor, confirmed and
	 * flagged begin false.
	 */
	public P2PEditableToken(final String tokenValue, final TokenType type) {
		this.tokenValue = tokenValue;
		this.displayName = "";
		this.type = type;
		this.selected = false;
		this.confirmed = false;
		this.flagged = false;
	}

	public P2PEditableToken(final Parcel source) {
		tokenValue  = source.readString();
		displayName = source.readString();
		// The type comes back through TokenType.fromString, which reads the key that writeToParcel
		// stored with getKey. Those two methods have to stay inverses of each other.
		type        = TokenType.fromString(source.readString());
		// Each flag round-trips as the text "true" or "false". For example, the string "true"
		// written for selected parses back to true.
		selected    = Boolean.parseBoolean(source.readString());
		confirmed   = Boolean.parseBoolean(source.readString());
		flagged     = Boolean.parseBoolean(source.readString());
	}

	public final String getTokenValue() {
		return tokenValue;
	}

	public final void setTokenValue(final String value) {
		tokenValue = value;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(final String value) {
		displayName = value;
	}

	public final TokenType getType() {
		return type;
	}

	public final boolean getSelected() {
		return selected;
	}

	public final void setSelected(final boolean value) {
		selected = value;
	}

	public final boolean getConfirmed() {
		return confirmed;
	}

	/**
	 * Confirmation only goes one way. Nothing in this type ever sets confirmed back to false.
	 */
	public final void confirm() {
		confirmed = true;
	}

	public final boolean getFlagged() {
		return flagged;
	}

	public final void setFlagged(final boolean value) {
		flagged = value;
	}

	public static final Parcelable.Creator CREATOR = new P2PEditableTokenCreator();

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must match the read order in the Parcel constructor. Type must be set
		// before parceling, because its key is read from it.
		dest.writeString(tokenValue);
		dest.writeString(displayName);
		dest.writeString(type.getKey());
		dest.writeString(Boolean.toString(selected));
		dest.writeString(Boolean.toString(confirmed));
		dest.writeString(Boolean.toString(flagged));
	}

	private String tokenValue;
	private String displayName;
	private TokenType type;
	private boolean selected;
	private boolean confirmed;
	private boolean flagged;
}
