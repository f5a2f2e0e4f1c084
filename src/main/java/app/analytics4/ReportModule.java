/*
 * Dagger factory helper that wraps an ErrorReporter into an ErrorMapper through AnalyticsModule,
 * and throws if the module returns null.
 */
package app.analytics4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.crashreport.ErrorReporter;
import app.errors.ErrorMapper;

public abstract class ReportModule implements Factory {

    public static ErrorMapper createCrashLogger(AnalyticsModule module, ErrorReporter reporter) {
        return Preconditions.checkNotNullFromProvides(module.createCrashLogger(reporter));
    }
}
