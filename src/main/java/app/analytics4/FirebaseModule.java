/*
 * Dagger factory helper that returns AnalyticsModule's FirebaseAnalytics instance;
 * Preconditions.checkNotNullFromProvides throws rather than letting a null result into the graph.
 */
package app.analytics4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class FirebaseModule implements Factory {

    /**
     * The result goes through NullChecks.checkNotNull.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(AnalyticsModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideFirebaseAnalytics());
    }
}
