/*
 * Parcelable creator that rebuilds a zzaj from a parcel. It finds where the object's data ends,
 * walks the fields up to that point and keeps only field 1 as a Bundle, then passes that Bundle to
 * the constructor.
 */
package measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzaj;

import parcel.ParcelReader;

public final class AppMetadataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Other ids are skipped. If field 1 is absent, the bundle stays null; if field 1
            // repeats, the last one wins.
            if (ParcelReader.getFieldId(header) != 1) {
                ParcelReader.skipField(parcel, header);
            } else {
                bundle = ParcelReader.createBundle(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzaj(bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaj[i];
    }
}
