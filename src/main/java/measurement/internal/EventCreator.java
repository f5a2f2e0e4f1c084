/*
 * Parcelable creator that rebuilds a zzbd from a parcel. It finds where the object's data ends,
 * then walks each field header up to that position, keeping ids 2 to 5 and skipping the rest.
 * After checking the end, it builds the object.
 */
package measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzbc;
import com.google.android.gms.measurement.internal.zzbd;

import parcel.ParcelReader;

public final class EventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String str = null;
        zzbc params = null;
        String str2 = null;
        // Fields absent from the parcel keep these defaults: null for the two strings and params,
        // and 0 for the long.
        long j = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Fields are matched by id rather than position, so they may arrive in any order. A
            // repeated id overwrites the earlier value.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            ParcelReader.skipField(parcel, header);
                        } else {
                            j = ParcelReader.readLong(parcel, header);
                        }
                    } else {
                        str2 = ParcelReader.createString(parcel, header);
                    }
                } else {
                    params = (zzbc) ParcelReader.createParcelable(parcel, header, zzbc.CREATOR);
                }
            } else {
                str = ParcelReader.createString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 2, 3, 4 and 5 in that order.
        return new zzbd(str, params, str2, j);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzbd[i];
    }
}
