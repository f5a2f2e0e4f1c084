package app.analytics4;

import di.ModuleMarker;
import di.NullChecks;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class FirebaseModule implements ModuleMarker {

    /**
     * The result goes through NullChecks.checkNotNull before the cast.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(AnalyticsModule module) {
        return (FirebaseAnalytics) NullChecks.checkNotNull(module.provideFirebaseAnalytics());
    }
}
