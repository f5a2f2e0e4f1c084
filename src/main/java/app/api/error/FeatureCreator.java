package app.api.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

public final class FeatureCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = Pg.a_2.y(parcel);
        String name = null;
        // Defaults for fields absent from the parcel: name null, oldVersion 0, version -1.
        long version = -1;
        int oldVersion = 0;
        // Reads tagged fields up to the end offset. Unknown ids are skipped, so a parcel with
        // extra fields still reads.
        while (parcel.dataPosition() < end) {
            int header = Pg.a_2.q(parcel);
            int fieldId = Pg.a_2.i(header);
            if (fieldId == 1) {
                name = Pg.a_2.d(parcel, header);
            } else if (fieldId == 2) {
                oldVersion = Pg.a_2.s(parcel, header);
            } else if (fieldId != 3) {
                Pg.a_2.x(parcel, header);
            } else {
                version = Pg.a_2.u(parcel, header);
            }
        }
        Pg.a_2.h(parcel, end);
        return new Feature(name, oldVersion, version);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
