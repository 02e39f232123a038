/*
 * Rebuilds P2PEditableToken objects from a Parcel and creates arrays of them for Android's
 * Parcelable creator contract.
 */
package com.banking.p2p;

import android.os.Parcel;
import android.os.Parcelable;

final class P2PEditableTokenCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new P2PEditableToken(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new P2PEditableToken[size];
    }

}
