package app.analytics4;

import di.ModuleMarker;
import di.NullChecks;

public abstract class CrashlyticsProviderModule implements ModuleMarker {

    /**
     * The result goes through NullChecks.checkNotNull before the cast.
     */
    public static com.google.firebase.crashlytics.a_2 provideFirebaseCrashlytics(AnalyticsModule module) {
        return (com.google.firebase.crashlytics.a_2) NullChecks.checkNotNull(module.provideFirebaseCrashlytics());
    }
}
