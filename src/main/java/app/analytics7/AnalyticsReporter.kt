/*
 * Builds analytics reporting around three abstract calls: trackEvent, setUserId and trackError.
 * Every other method is a default that either copies its map through toProperties and calls
 * trackEvent, or passes its error on to trackError. An implementation therefore only has to
 * override those three.
 */
package app.analytics7

import com.belrano.data.network.errors.BvNetworkError
import com.belrano.data.network.errors.NetworkError

/**
 * Sends analytics events. Every form below ends in [trackEvent].
 */
interface AnalyticsReporter {

    /**
     * extra defaults to a fresh empty map on each call, and trackSegment defaults to true.
     */
    fun trackEvent(
        name: String,
        description: String,
        extra: MutableMap<String, Any?> = mutableMapOf(),
        trackSegment: Boolean = true
    )

    fun setUserId(identifier: String)

    fun trackError(bvError: BvNetworkError)

    fun report(
        eventName: String,
        eventDescription: String,
        eventParams: Map<String, Any?> = emptyMap(),
        trackSegment: Boolean = true
    ) = trackEvent(eventName, eventDescription, eventParams.toProperties(), trackSegment)

    fun track(
        event: String,
        description: String,
        eventData: Map<String, Any?> = emptyMap(),
        trackSegment: Boolean = true
    ) = trackEvent(event, description, eventData.toProperties(), trackSegment)

    /**
     * logEvent and reportStatus leave trackSegment at its default of true.
     */
    fun logEvent(name: String, description: String, metadata: Map<String, Any?> = emptyMap()) =
        trackEvent(name, description, metadata.toProperties())

    fun reportStatus(eventTitle: String, description: String, additionalParams: Map<String, Any?> = emptyMap()) =
        trackEvent(eventTitle, description, additionalParams.toProperties())

    /**
     * Sends a one-entry map that holds isUserAction.
     */
    fun trackScreen(screenName: String, screenDescription: String, isUserAction: Boolean) =
        trackEvent(screenName, screenDescription, mutableMapOf("isUserAction" to isUserAction))

    fun reportError(error: NetworkError) = trackError(error)

    fun onError(bvError: BvNetworkError) = trackError(bvError)

    fun reportNonFatalError(bvError: BvNetworkError) = trackError(bvError)
}

/**
 * Copies into a new mutable map, so trackEvent can add entries even when the caller passed a
 * read-only map such as emptyMap().
 */
internal fun Map<String, Any?>.toProperties(): MutableMap<String, Any?> = toMutableMap()
