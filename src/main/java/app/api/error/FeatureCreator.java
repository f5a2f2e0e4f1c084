/*
 * Rebuilds a Feature from a SafeParcelable-encoded Parcel. It reads the object header to learn
 * where the object ends, then walks the tagged fields up to that position. Field 1 becomes the
 * name, field 2 an int version and field 3 a long version.
 */
package app.api.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        // Defaults apply when a field is absent: name stays null, version stays -1 and oldVersion
        // stays 0.
        long version = -1;
        int oldVersion = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                name = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                oldVersion = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                version = SafeParcelReader.readLong(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end position the header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, oldVersion, version);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
