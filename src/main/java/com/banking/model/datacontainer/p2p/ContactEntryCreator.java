/*
 * Parcelable creator that rebuilds a P2PContactEntry from a Parcel and allocates P2PContactEntry
 * arrays of the requested size.
 */
package com.banking.model.datacontainer.p2p;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactEntryCreator implements Parcelable.Creator {
	public final Object createFromParcel(final Parcel parcel) {
		return new P2PContactEntry(parcel);
	}

	public final Object[] newArray(final int size) {
		return new P2PContactEntry[size];
	}
}
