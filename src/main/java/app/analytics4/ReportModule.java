package app.analytics4;

import di.ModuleMarker;
import di.NullChecks;
import app.crashreport.ErrorReporter;
import app.errors.ErrorMapper;

public abstract class ReportModule implements ModuleMarker {

    /**
     * Returns an ErrorMapper built from the given ErrorReporter.
     */
    public static ErrorMapper createCrashLogger(AnalyticsModule module, ErrorReporter reporter) {
        return (ErrorMapper) NullChecks.checkNotNull(module.createCrashLogger(reporter));
    }
}
