package com.banking.controller;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.model.datacontainer.p2p.P2PContactEntry;
import com.banking.p2p.P2PContactValidationError;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a validation or duplicate check: a status, the entry checked, the matching contact id
 * and the conflicting token id. It is parcelable so it can be saved and restored.
 */
public class P2PContactFragmentController$ConflictError implements Parcelable{


    /*
    *
    * Class definition for conflict error
    *
    * */
    final public static Parcelable.Creator CREATOR = new ConflictErrorCreator();

    public String conflictingId;
    public String contactId;
    public P2PContactEntry entry;
    public List alternates;
    public P2PContactValidationError status;

    public P2PContactFragmentController$ConflictError(){
        super();
    }
    public P2PContactFragmentController$ConflictError(P2PContactValidationError status, P2PContactEntry entry, String contactId, String accountId)
    {
        this.status = status;
        this.entry = entry;
        this.contactId = contactId;
        this.conflictingId = accountId;

    }

    /**
     * Read order must match writeToParcel: status name, entry, contactId, conflictingId, then the
     * alternates array. An empty status string reads back as null. An empty array reads back as
     * null alternates rather than an empty list.
     */
    public P2PContactFragmentController$ConflictError(Parcel p){
        String enumString = p.readString();
        if (!TextUtils.isEmpty(enumString)) {
            status = P2PContactValidationError.valueOf(enumString);
        } else {
            status = null;
        }

        entry = (P2PContactEntry) p.readParcelable(getClass().getClassLoader());
        contactId = p.readString();
        conflictingId = p.readString();

        Parcelable[] array = p.readParcelableArray(
                getClass().getClassLoader());

        if (array.length > 0) {
            alternates = new ArrayList(array.length);

            for (Parcelable element : array) {
                alternates.add((P2PContactEntry) element);
            }
        } else {
            alternates = null;
        }

    }

    public final boolean isValid() {
        return (P2PContactValidationError.VALID == status);
    }

    /**
     * Both statuses must be non-null. The result is whatever outranks decides.
     */
    public final boolean matchesStatus(final P2PContactFragmentController$ConflictError other) {
        return status.outranks(other.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Status must be non-null here. Its name is written so valueOf can restore it.
        dest.writeString(status.name());

        dest.writeParcelable(entry, 0);
        dest.writeString(contactId);
        dest.writeString(conflictingId);

        // Null alternates are written as an empty array.
        P2PContactEntry[] array = new P2PContactEntry[(alternates != null)
                ? alternates.size() : 0];

        if (alternates != null) {
            alternates.toArray(array);
        }

        dest.writeParcelableArray(array, 0);

    }
}
