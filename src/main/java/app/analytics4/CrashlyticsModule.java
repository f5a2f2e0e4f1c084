package app.analytics4;

import di.ModuleMarker;
import di.NullChecks;
import app.belrano.net.InternetSignalStrengthMonitor;
import app.crashreport.ErrorReporter;
import analytics.AnalyticsReporter;

public abstract class CrashlyticsModule implements ModuleMarker {

    /**
     * Arguments pass to the module unchanged and in order; only the result is checked and cast.
     */
    public static ErrorReporter createCrashReporter(AnalyticsModule module, com.google.firebase.crashlytics.a_2 crashlytics, AnalyticsReporter reporter, InternetSignalStrengthMonitor signal) {
        return (ErrorReporter) NullChecks.checkNotNull(module.createCrashReporter(crashlytics, reporter, signal));
    }
}
