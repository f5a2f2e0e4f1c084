/*
 * Handles the scanner activity's result. A new ScannerSession, built from the application context,
 * processes the result's values. The outcome returns to the delegate activity: the value given to
 * g is cast to a scanning result and passed to activity.s, and e receives activity.t.
 */
package app.valvono;

import androidx.activity.result.ActivityResult;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

public final class ScannerResultCallback implements d.a_2 {
    public final GmsDocumentScanningDelegateActivity activity;

    public ScannerResultCallback(GmsDocumentScanningDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        GmsDocumentScanningDelegateActivity activity = this.activity;
        ScannerSession.create(activity.getApplicationContext())
                .handleResult(activityResult.b(), activityResult.a())
                .g(result -> activity.s((GmsDocumentScanningResult) result))
                .e(activity::t);
    }
}
