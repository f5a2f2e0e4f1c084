package app.analytics4;

import di.ModuleMarker;
import di.NullChecks;
import android.content.Context;

public abstract class AnalyticsModule2 implements ModuleMarker {

    /**
     * Static, so it runs without an instance; the module comes in as an argument.
     */
    public static com.segment.analytics.a_2 provideAnalytics(AnalyticsModule module, Context context) {
        return (com.segment.analytics.a_2) NullChecks.checkNotNull(module.createSegmentAnalytics(context));
    }
}
