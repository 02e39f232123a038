/*
 * Parcelable creator for CountryUtils.Country: it rebuilds instances from a Parcel and allocates
 * Country arrays, as Android's unparceling requires.
 */
package com.banking.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new CountryUtils.Country(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CountryUtils.Country[size];
    }
}
