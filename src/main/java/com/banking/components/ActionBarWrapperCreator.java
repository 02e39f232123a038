package com.banking.components;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * Class: ActionBarWrapperCreator
 * This class provides instances of the ActionBarWrapper class with a constructor that takes a Parcel instance as a parameter.
 */
final class ActionBarWrapperCreator implements Parcelable.Creator
{

   /*
    * Create the ActionBarWrapper from the specified Parcel
    * @param parcel The Parcel to read the ActionBarWrapper's data from
    * @return Returns a new instance of the ActionBarWrapper class
    */
   public final Object createFromParcel(Parcel parcel)
   {
      // All reading is done by the ActionBarWrapper Parcel constructor. It must read fields in the
      // order they were written.
      return new ActionBarWrapper(parcel);
   }

   /*
    * Create a new array of the ActionBarWrapper class.
    * @param size The number of elements in the new array
    * @return Returns an array of ActionBarWrapper with size number of elements.
    */
   public final Object[] newArray(int size)
   {
      // Only the array is created; every element is null.
      return new ActionBarWrapper[size];
   }
}
