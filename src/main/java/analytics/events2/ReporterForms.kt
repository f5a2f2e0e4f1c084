package analytics.events2

import app.analytics7.AnalyticsReporter

/** The report form whose description is called message and whose properties are called map. */
internal fun AnalyticsReporter.report(
    eventName: String,
    message: String,
    map: Map<String, Any?> = emptyMap(),
    trackSegment: Boolean = true
) = report(eventName = eventName, eventDescription = message, eventParams = map, trackSegment = trackSegment)

/** The logEvent form whose properties are called props. */
internal fun AnalyticsReporter.logEvent(name: String, description: String, props: Map<String, Any?>) =
    logEvent(name, description, metadata = props)
