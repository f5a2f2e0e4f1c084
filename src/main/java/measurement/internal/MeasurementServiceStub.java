/*
 * Receiving side of MeasurementService over binder. The dispatcher c takes a transaction code, an
 * argument parcel and a reply parcel. It rebuilds the arguments for that code, calls the matching
 * abstract MeasurementService method and writes the outcome into the reply. Each of the 22
 * interface methods maps to exactly one code between 1 and 26. Subclasses supply the method
 * bodies, and this class only moves values in and out of parcels.
 */
package measurement.internal;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.Z_2;
import com.google.android.gms.internal.measurement.a0_2;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzbd;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.gms.measurement.internal.zzo;

import java.util.List;

public abstract class MeasurementServiceStub extends a0_2 implements MeasurementService {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    // Dispatches an incoming binder transaction by its code; unknown codes return false.
    @Override
    protected final boolean c(int i, Parcel parcel, Parcel reply, int flags) {
        // Codes 3, 8, 22 and 23, and any code above 26, have no case here. They reach default and
        // return false, telling the caller the code was not handled.
        switch (i) {
            case 1: {
                // Arguments are read in the exact order the sender wrote them: here the event,
                // then the app. Swapping the two reads would misread both values.
                zzbd event = (zzbd) Z_2.a(parcel, zzbd.CREATOR);
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                // In every case, Z_2.f runs after the last argument is read and before the
                // interface method is called.
                Z_2.f(parcel);
                sendEvent(event, app);
                // writeNoException goes into the reply before any result, because the reading side
                // checks that header before reading results. Void methods write nothing more.
                reply.writeNoException();
                break;
            }
            case 2: {
                zzno record = (zzno) Z_2.a(parcel, zzno.CREATOR);
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                putRecord(record, app);
                reply.writeNoException();
                break;
            }
            case 4: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                registerApp(app);
                reply.writeNoException();
                break;
            }
            case 5: {
                zzbd event = (zzbd) Z_2.a(parcel, zzbd.CREATOR);
                // The two strings are read with readString in sequence; a null written by the
                // sender comes back as null.
                String first = parcel.readString();
                String second = parcel.readString();
                Z_2.f(parcel);
                sendEventForPackage(event, first, second);
                reply.writeNoException();
                break;
            }
            case 6: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                refreshApp(app);
                reply.writeNoException();
                break;
            }
            case 7: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                // The boolean comes from Z_2.h and is read after the app, matching the sender's
                // order.
                boolean flag = Z_2.h(parcel);
                Z_2.f(parcel);
                List list = getRecords(app, flag);
                reply.writeNoException();
                // writeTypedList writes the list size and then each element, or -1 when the list
                // is null.
                reply.writeTypedList(list);
                break;
            }
            case 9: {
                zzbd event = (zzbd) Z_2.a(parcel, zzbd.CREATOR);
                String first = parcel.readString();
                Z_2.f(parcel);
                byte[] bytes = encodeEvent(event, first);
                reply.writeNoException();
                // writeByteArray writes the length and then the bytes; a null array is written as
                // length -1.
                reply.writeByteArray(bytes);
                break;
            }
            case 10: {
                // The long must be read before the three strings, because setValues receives them
                // in that order.
                long readLong = parcel.readLong();
                String first = parcel.readString();
                String second = parcel.readString();
                String third = parcel.readString();
                Z_2.f(parcel);
                setValues(readLong, first, second, third);
                reply.writeNoException();
                break;
            }
            case 11: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                String value = getValueForApp(app);
                reply.writeNoException();
                // The string result follows the no-exception header; a null result is written as a
                // null string.
                reply.writeString(value);
                break;
            }
            case 12: {
                zzae item = (zzae) Z_2.a(parcel, zzae.CREATOR);
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                putItemForApp(item, app);
                reply.writeNoException();
                break;
            }
            case 13: {
                zzae item = (zzae) Z_2.a(parcel, zzae.CREATOR);
                Z_2.f(parcel);
                putItem(item);
                reply.writeNoException();
                break;
            }
            case 14: {
                // Here the strings and the boolean come before the app, the reverse of case 7.
                // Each case's read order is its own contract with the sender.
                String first = parcel.readString();
                String second = parcel.readString();
                boolean flag = Z_2.h(parcel);
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                List list = findRecords(first, second, flag, app);
                reply.writeNoException();
                reply.writeTypedList(list);
                break;
            }
            case 15: {
                String first = parcel.readString();
                String second = parcel.readString();
                String third = parcel.readString();
                boolean flag = Z_2.h(parcel);
                Z_2.f(parcel);
                List list = findRecordsForPackage(first, second, third, flag);
                reply.writeNoException();
                reply.writeTypedList(list);
                break;
            }
            case 16: {
                String first = parcel.readString();
                String second = parcel.readString();
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                List list = findItems(first, second, app);
                reply.writeNoException();
                reply.writeTypedList(list);
                break;
            }
            case 17: {
                String first = parcel.readString();
                String second = parcel.readString();
                String third = parcel.readString();
                Z_2.f(parcel);
                List list = findItemsForPackage(first, second, third);
                reply.writeNoException();
                reply.writeTypedList(list);
                break;
            }
            case 18: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                resetApp(app);
                reply.writeNoException();
                break;
            }
            case 19: {
                // Case 19 reads the Bundle before the app, while case 24 reads the app before the
                // Bundle. The two orders are not interchangeable.
                Bundle bundle = (Bundle) Z_2.a(parcel, Bundle.CREATOR);
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                applyBundle(bundle, app);
                reply.writeNoException();
                break;
            }
            case 20: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                updateApp(app);
                reply.writeNoException();
                break;
            }
            case 21: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                zzaj appBundle = getAppBundle(app);
                reply.writeNoException();
                // Unlike the list cases, this single result goes out through Z_2.g.
                Z_2.g(reply, appBundle);
                break;
            }
            case 24: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Bundle bundle = (Bundle) Z_2.a(parcel, Bundle.CREATOR);
                Z_2.f(parcel);
                List list = queryWithBundle(app, bundle);
                reply.writeNoException();
                reply.writeTypedList(list);
                break;
            }
            case 25: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                syncApp(app);
                reply.writeNoException();
                break;
            }
            case 26: {
                zzo app = (zzo) Z_2.a(parcel, zzo.CREATOR);
                Z_2.f(parcel);
                clearApp(app);
                reply.writeNoException();
                break;
            }
            default:
                return false;
        }
        // Every handled case breaks to here and reports the code as handled.
        return true;
    }
}
