/*
 * Reports one event when the device ID can't be read, appending the fallback value after the colon
 * in its description.
 */
package app.analytics3

import app.analytics7.AnalyticsReporter

class DeviceIdEvents(private val reporter: AnalyticsReporter) {

    fun reportInvalidDeviceId(androidIdFallback: String) {
        reporter.report(
            "Invalid Device_ID",
            "Device ID couldn\u2019t be fetched using GUID instead :$androidIdFallback",
        )
    }
}
