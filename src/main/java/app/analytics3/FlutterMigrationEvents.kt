/*
 * Sends one fixed-name event for the Flutter migration outcome; only the description differs
 * between success and failure.
 */
package app.analytics3

import app.analytics7.AnalyticsReporter

class FlutterMigrationEvents(private val reporter: AnalyticsReporter) {

    fun trackFlutterMigration(success: Boolean) =
        reporter.report(
            "Flutter status migration",
            if (success) "Success migrate from flutter" else "Failed migrate from flutter"
        )
}
