/*
 * Reports profiling outcomes from the ThreatMetrix SDK; failures carry details taken from the
 * profiling result.
 */
package app.analytics3

import app.analytics7.AnalyticsReporter
import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle

class ThreatMetrixEvents(private val reporter: AnalyticsReporter) {
    /**
     * Null values become the string "null": a null sessionID through the elvis fallback, and a
     * null status through toString on the null name or desc.
     */
    fun trackProfilingError(result: TMXProfilingHandle.Result) = reporter.report(
        "tmx profiling error",
        "Threat Metrix profiling error",
        mapOf(
            "sessionID" to (result.sessionID ?: "null"),
            "status" to result.status?.name.toString(),
            "description" to result.status?.desc.toString()
        )
    )

    fun trackProfilingSuccess() = reporter.report(
        "tmx profiling successful",
        "Threat Metrix profiling successful",
    )
}
