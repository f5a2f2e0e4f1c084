package app.analytics4;

import di.ModuleMarker;
import di.NullChecks;
import app.analytics7.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.functions.Function0;

public abstract class CrossAnalyticsModule implements ModuleMarker {

    /**
     * Segment, Firebase and the properties function pass to the module in this order; only the
     * result is checked and cast.
     */
    public static AnalyticsTracker createAnalyticsTracker(AnalyticsModule module, com.segment.analytics.a_2 segment, FirebaseAnalytics firebase, Function0 properties) {
        return (AnalyticsTracker) NullChecks.checkNotNull(module.createAnalyticsTracker(segment, firebase, properties));
    }
}
