/*
 * Represents one payment contact (names, token identifiers, category, type and image) so it can be
 * passed between Android components as a Parcel and sorted. writeToParcel and the Parcel
 * constructor share one field order, and a mismatch between them corrupts every later field.
 * compareTo hands over to compareWith, which returns 0 for equal entries. Otherwise it orders by
 * category, then sortPriority, then first name, last name and token contact info. equals and
 * hashCode use the same eight fields and ignore localLookup, imageUri, token and sortPriority.
 */
package com.banking.model.datacontainer.p2p;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.p2p.ContactUtils;

public class P2PContactEntry implements Parcelable, Comparable {

	private String contactId;
	private String firstName;
	private String lastName;
	private String tokenContactId;
	private String tokenContactInfo;
	private String extendedContactTokenInfo;
	private String localLookup;
	private ContactSource category;
	private TokenType type;
	private String imageUri;

	private P2PToken token;

	private int sortPriority;

	/**
	 * Android rebuilds Parcelables through a public static field that must be named CREATOR;
	 * ContactEntryCreator is the instance it finds.
	 */
	public static final Parcelable.Creator CREATOR = new ContactEntryCreator();

	/**
	 * Reads must follow writeToParcel exactly: seven strings, the category key, the type key,
	 * imageUri, two token ids and finally the int priority. Reading out of order shifts every
	 * later value into the wrong field.
	 */
	public P2PContactEntry(Parcel paramParcel) {
		this.contactId = paramParcel.readString();
		this.firstName = paramParcel.readString();
		this.lastName = paramParcel.readString();
		this.tokenContactId = paramParcel.readString();
		this.tokenContactInfo = paramParcel.readString();
		this.extendedContactTokenInfo = paramParcel.readString();
		this.localLookup = paramParcel.readString();

		// "-1" marks a value that was null when written
		String receivedKey = paramParcel.readString();
		if (!"-1".equals(receivedKey)) {
			this.category = ContactSource.fromString(receivedKey);
		} else {
			category = null;
		}

		receivedKey = paramParcel.readString();
		if (!"-1".equals(receivedKey)) {
			this.type = TokenType.fromString(receivedKey);
		} else {
			this.type = null;
		}

		this.imageUri = paramParcel.readString();

		// The token is written as two strings that are either both "-1" or both real ids, so
		// checking only the first is enough. Both strings are consumed either way, which keeps the
		// int that follows aligned.
		String tokenContactId = paramParcel.readString();
		String tokenId = paramParcel.readString();

		if ("-1".equals(tokenContactId)) {
			this.token = null;
		} else {
			this.token = ContactUtils.setContactValue(tokenContactId, tokenId);
		}
		// Read last because writeToParcel writes it last; the default of Integer.MAX_VALUE
		// survives the round trip unchanged.
		this.sortPriority = paramParcel.readInt();

	}

	public P2PContactEntry() {
		this.token = null;

		// highest priority value by default, so the entry sorts last within its category
		this.sortPriority = Integer.MAX_VALUE;
	}


	public final String getContactId() {
		return contactId;
	}

	public final void setContactId(String contactId) {
		this.contactId = contactId;
	}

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

	public final String getTokenContactId() {
		return tokenContactId;
	}

	public final void setTokenContactId(String tokenContactId) {
		this.tokenContactId = tokenContactId;
	}

	public final String getTokenContactInfo() {
		return tokenContactInfo;
	}

	public final void setTokenContactInfo(String tokenContactInfo) {
		this.tokenContactInfo = tokenContactInfo;
	}

	public final String getExtendedContactTokenInfo() {
		return extendedContactTokenInfo;
	}

	public final void setLocalLookup(String localLookup) {
		this.localLookup = localLookup;
	}

	public final String getLocalLookup() {
		return localLookup;
	}

	public final void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public final ContactSource getCategory() {
		return category;
	}

	public final void setCategory(ContactSource category) {
		this.category = category;
	}

	public final TokenType getType() {
		return type;
	}

	public final void setType(TokenType type) {
		this.type = type;
	}

	public final String getImageUri() {
		return imageUri;
	}


	public final P2PToken getToken() {
		return token;
	}

	public final void setToken(P2PToken token) {
		this.token = token;
	}

	/**
	 * The argument is cast without a check, so comparing with an object of another type throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return this.compareWith((P2PContactEntry) another);
	}

	/**
	 * Joins the names with one space: "Ann" and "Lee" give "Ann Lee", a last name alone gives "
	 * Lee" with a leading space, and two empty or null names give an empty string.
	 */
	public final String getDisplayName() {
		StringBuilder fullName = new StringBuilder();
		if (!TextUtils.isEmpty(this.firstName)) {
			fullName.append(this.firstName);
		}

		if (!TextUtils.isEmpty(this.lastName)) {
			fullName.append(' ');
			fullName.append(this.lastName);
		}

		return fullName.toString();
	}

	@Override
	public String toString() {
		return "P2PContactEntry [id=" + contactId + ", firstName=" + firstName + ", lastName="
				+ lastName + ", tokenContactId=" + tokenContactId + ", tokenContactInfo=" + tokenContactInfo
				+ ", extendedContactTokenInfo=" + extendedContactTokenInfo + ", category=" + category + ", type=" + type + ", localLookup=" + localLookup +", imageUri=" + imageUri
				+ "]";
	}
	
	/**
	 * Mixes the same eight fields that equals compares, each null field adding 0, so equal entries
	 * get equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		result = prime * result + ((tokenContactId == null) ? 0 : tokenContactId.hashCode());
		result = prime * result + ((tokenContactInfo == null) ? 0 : tokenContactInfo.hashCode());
		result = prime * result + ((extendedContactTokenInfo == null) ? 0 : extendedContactTokenInfo.hashCode());
		result = prime * result + ((firstName == null) ? 0 : firstName.hashCode());
		result = prime * result + ((contactId == null) ? 0 : contactId.hashCode());
		result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object object) {
		boolean equal = true;
		if (this != object) {
			if (object == null) {
				equal = false;
			} else if (!(getClass() == object.getClass())) {
				equal = false;
			} else {
				P2PContactEntry other = (P2PContactEntry) object;
				if (category != other.category) {
					equal = false;
				} else {
					if (tokenContactId == null) {
						if (other.tokenContactId != null) {
							return false;
						}
					} else if (!tokenContactId.equals(other.tokenContactId)) {
						return false;
					}

					if (tokenContactInfo == null) {
						if (other.tokenContactInfo != null) {
							return false;
						}
					} else if (!tokenContactInfo.equals(other.tokenContactInfo)) {
						return false;
					}
					
					if (extendedContactTokenInfo == null) {
						if (other.extendedContactTokenInfo != null) {
							return false;
						}
					} else if (!extendedContactTokenInfo.equals(other.extendedContactTokenInfo)) {
						return false;
					}
					
					if (firstName == null) {
						if (other.firstName != null) {
							return false;
						}
					} else if (!firstName.equals(other.firstName)) {
						return false;
					}
					if (contactId == null) {
						if (other.contactId != null) {
							return false;
						}
					} else if (!contactId.equals(other.contactId)) {
						return false;
					}
					
					if (lastName == null) {
						if (other.lastName != null) {
							return false;
						}
					} else if (!lastName.equals(other.lastName)) {
						return false;
					}

					if (type != other.type) {
						equal = false;
					}
				}
			}
		}
		return equal;
	}

	/**
	 * Equal entries return 0 before any field is compared, which keeps the ordering consistent
	 * with equals; each later step runs only when the one before tied.
	 */
	public final int compareWith(P2PContactEntry another) {
		int result = 0;
		if (equals(another)) {
			return result;
		}

		// Categories order by their declaration position in ContactSource; both entries need a
		// non-null category here or ordinal() throws NullPointerException.
		result = category.ordinal() - another.category.ordinal();
		if (result == 0) {
			// A smaller priority sorts first. Priority 1 against the default 2147483647 gives 1 -
			// 2147483647 = -2147483646, so the entry with priority 1 comes first.
			result = this.sortPriority - another.sortPriority;
			if (result == 0) {
				// String.compareTo is case-sensitive. Both first names, and when they tie both
				// last names and both token contact infos, must be non-null once the comparison
				// reaches them.
				result = this.firstName.compareTo(another.firstName);
				if (result == 0) {
					result = this.lastName.compareTo(another.lastName);
					if (result == 0) {
						result = this.tokenContactInfo.compareTo(another.tokenContactInfo);
					}
				}
			}

		}
		return result;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		// This write order defines the layout the Parcel constructor reads back; a field added on
		// one side must be added at the same position on the other.
		paramParcel.writeString(this.contactId);
		paramParcel.writeString(this.firstName);
		paramParcel.writeString(this.lastName);
		paramParcel.writeString(this.tokenContactId);
		paramParcel.writeString(this.tokenContactInfo);
		paramParcel.writeString(this.extendedContactTokenInfo);
		paramParcel.writeString(this.localLookup);

		if (this.category != null) {
			paramParcel.writeString(this.category.getKey());
		} else {
			paramParcel.writeString("-1");
		}

		if (this.type != null) {
			paramParcel.writeString(this.type.getKey());
		} else {
			paramParcel.writeString("-1");
		}

		paramParcel.writeString(this.imageUri);

		// Two strings are always written here, real ids or two "-1" values, so the reader always
		// consumes exactly two before the priority.
		if (this.token != null) {
			paramParcel.writeString(this.token.getContactId());
			paramParcel.writeString(this.token.getId());
		} else {
			paramParcel.writeString("-1");
			paramParcel.writeString("-1");
		}
		paramParcel.writeInt(this.sortPriority);
	}
}
