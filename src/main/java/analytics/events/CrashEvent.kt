/*
 * Crash analytics events carrying either a message text or a Throwable.
 */
package analytics.events

import analytics.Event

sealed class CrashEvent : Event {
    data class ErrorMessageEvent(val message: String) : CrashEvent()

    data class ErrorOccurred(val throwable: Throwable) : CrashEvent()
}
