/*
 * Home screen events: idle, failure, data of any type, or a DataError.
 */
package app.home

import app.result.DataError

sealed class HomeEvent {
    data object IdleEvent : HomeEvent()
    data object FailureEvent : HomeEvent()
    data class DataEvent(val data: Any?) : HomeEvent()
    data class ErrorEvent(val error: DataError) : HomeEvent()
}
