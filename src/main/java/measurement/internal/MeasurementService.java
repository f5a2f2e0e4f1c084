/*
 * Declares the 22 operations that MeasurementServiceStub dispatches, each mapped to its own
 * transaction code. Extending IInterface makes it an Android binder interface. Sixteen of the
 * methods take a zzo argument. The *ForPackage variants, encodeEvent, putItem and setValues take
 * strings or plain values instead.
 */
package measurement.internal;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzbd;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.gms.measurement.internal.zzo;

import java.util.List;

public interface MeasurementService extends IInterface {
    List queryWithBundle(zzo app, Bundle bundle);

    void sendEvent(zzbd event, zzo app);

    void putRecord(zzno record, zzo app);

    List findItemsForPackage(String str, String str2, String str3);

    List findRecords(String str, String str2, boolean z, zzo app);

    String getValueForApp(zzo app);

    /**
     * The only method returning a byte array; the stub sends it back with writeByteArray.
     */
    byte[] encodeEvent(zzbd event, String str);

    List findRecordsForPackage(String str, String str2, String str3, boolean z);

    List findItems(String str, String str2, zzo app);

    void sendEventForPackage(zzbd event, String str, String str2);

    void putItem(zzae item);

    void putItemForApp(zzae item, zzo app);

    void setValues(long j, String str, String str2, String str3);

    void clearApp(zzo app);

    void resetApp(zzo app);

    List getRecords(zzo app, boolean z);

    void applyBundle(Bundle bundle, zzo app);

    /**
     * The only method returning a zzaj; the stub writes it through Z_2.g rather than a Parcel
     * method.
     */
    zzaj getAppBundle(zzo app);

    void updateApp(zzo app);

    void refreshApp(zzo app);

    void registerApp(zzo app);

    void syncApp(zzo app);
}
