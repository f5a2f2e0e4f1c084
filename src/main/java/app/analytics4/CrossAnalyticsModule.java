/*
 * Dagger factory helper that builds the AnalyticsTracker from the Segment client,
 * FirebaseAnalytics and a Function0 properties supplier; the arguments reach the module unchanged,
 * and a null result throws.
 */
package app.analytics4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.analytics7.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.functions.Function0;

public abstract class CrossAnalyticsModule implements Factory {

    public static AnalyticsTracker createAnalyticsTracker(AnalyticsModule module, com.segment.analytics.Analytics segment, FirebaseAnalytics firebase, Function0 properties) {
        return (AnalyticsTracker) Preconditions.checkNotNullFromProvides(module.createAnalyticsTracker(segment, firebase, properties));
    }
}
