/*
 * Callable that, when run, wraps the service and app id it was given into a p2_2. It returns that
 * p2_2 inside an x7_2 built with the string "internal.appMetadata". Nothing happens until call.
 */
package measurement.internal;

import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.measurement.internal.n2_2;
import com.google.android.gms.measurement.internal.p2_2;

import java.util.concurrent.Callable;

public final class AppMetadataTask implements Callable {
    private n2_2 service;
    private String appId;

    public AppMetadataTask(n2_2 service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        n2_2 service = this.service;
        String appId = this.appId;
        return new x7_2("internal.appMetadata", new p2_2(service, appId));
    }
}
