/*
 * Dagger factory helper that gets the FirebaseCrashlytics instance from AnalyticsModule;
 * Preconditions.checkNotNullFromProvides throws rather than passing a null result on.
 */
package app.analytics4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CrashlyticsProviderModule implements Factory {

    /**
     * The result goes through NullChecks.checkNotNull.
     */
    public static com.google.firebase.crashlytics.FirebaseCrashlytics provideFirebaseCrashlytics(AnalyticsModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideFirebaseCrashlytics());
    }
}
