/*
 * Rebuilds RunningItem objects from a Parcel through RunningItem's parcel constructor, and makes
 * typed RunningItem arrays for the Parcelable mechanism.
 */
package com.peltara.zapper;

import android.os.Parcel;
import android.os.Parcelable;

class RunningItemCreator implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new RunningItem(parcel);
    }
    
    @Override
    public Object[] newArray(int size) {
        return new RunningItem[size];
    }
}
