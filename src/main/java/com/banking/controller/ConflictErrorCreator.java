/*
 * Lets Android's Parcelable machinery recreate ConflictError objects, leaving the reading to
 * ConflictError's Parcel constructor.
 */
package com.banking.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ConflictError saved in a Parcel.
 */
final class ConflictErrorCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel source)
    {
        return new P2PContactFragmentController.ConflictError(source);
    }

    @Override
    public final Object[] newArray(final int size)
    {
        // Returns a null-filled array of the requested size; the element type is ConflictError
        // even though the signature says Object.
        return new P2PContactFragmentController.ConflictError[size];
    }
}
