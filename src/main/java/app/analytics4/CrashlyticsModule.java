package app.analytics4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.belrano.net.InternetSignalStrengthMonitor;
import app.crashreport.ErrorReporter;
import app.analytics7.AnalyticsReporter;
import dagger.Lazy;

public abstract class CrashlyticsModule implements Factory {

    /**
     * Arguments pass to the module unchanged and in order; only the result is checked.
     */
    public static ErrorReporter createCrashReporter(AnalyticsModule module, com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics, Lazy<AnalyticsReporter> reporter, InternetSignalStrengthMonitor signal) {
        return Preconditions.checkNotNullFromProvides(module.createCrashReporter(crashlytics, reporter, signal));
    }
}
