/*
 * Dagger factory helper that asks AnalyticsModule to build the Segment Analytics client from a
 * Context, and throws if the module returns null.
 */
package app.analytics4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;

public abstract class AnalyticsModule2 implements Factory {

    public static com.segment.analytics.Analytics provideAnalytics(AnalyticsModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.createSegmentAnalytics(context));
    }
}
