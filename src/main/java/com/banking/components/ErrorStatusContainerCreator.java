/*
 * Parcelable creator that rebuilds ErrorStatusContainer objects from a Parcel and sizes typed
 * arrays for them, as Android's unparceling requires.
 */
package com.banking.components;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorStatusContainerCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ErrorStatusContainer(parcel);
    }

    @Override
    public final Object[] newArray(int n) {
        return new ErrorStatusContainer[n];
    }
}
