/*
 * Classifies HomeEvent values: only IdleEvent counts as loading and only FailureEvent as an error.
 */
package app.home

val HomeEvent.isError
    get() = this is HomeEvent.FailureEvent

val HomeEvent.isLoading
    get() = (this is HomeEvent.IdleEvent)
