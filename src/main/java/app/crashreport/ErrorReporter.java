/*
 * Defines error reporting: clearing, logging a message and reporting a non-fatal BVError with a
 * boolean flag. The one-argument default sends the call through the defaults holder so that the
 * flag ends up false.
 */
package app.crashreport;

import com.belrano.data.network.errors.BVError;

public interface ErrorReporter {
    void clear();
    void logMessage(String str);
    void reportNonFatalError(BVError bvNetworkError, boolean z);

    default void reportNonFatalError(BVError bvNetworkError) {
        // Mask 2 sets the bit for the boolean parameter, so the helper replaces the false passed
        // here with false and delegates.
        ErrorReporterDefaults.reportNonFatalError(this, bvNetworkError, false, 2, null);
    }

    public static abstract class ErrorReporterDefaults {
        public static void reportNonFatalError(ErrorReporter errorReporter, BVError bvNetworkError, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportNonFatalError");
            }
            if ((i & 2) != 0) {
                z = false;
            }
            errorReporter.reportNonFatalError(bvNetworkError, z);
        }
    }
}
