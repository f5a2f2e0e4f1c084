package app.core.common

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sets an Error state at once; the error may be null when the failure carries no throwable.
 */
fun <T> MutableStateFlow<AsyncState<T>>.postError(error: Throwable?, data: T? = null) {
    value = AsyncState.Error(error, data)
}
