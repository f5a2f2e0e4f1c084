package app.core.common

import app.result.DataError
import app.result.DataResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * maps a [DataResult] to an [AsyncState]
 *
 * if the data is a [DataResult.Failure] instance ==> converts to [AsyncState.Error]
 *
 */
@Suppress("unused")
fun <T> DataResult<T>.toAsyncState(): AsyncState<T> {
    // Failures map to Error with null data. Only the underlying exception is kept.
    return when (this) {
        is DataResult.Failure -> when (error) {
            is DataError.ServerError -> AsyncState.Error(
                error = error.serverException,
            )

            is DataError.GeneralError -> AsyncState.Error(
                error = error.throwable,
            )
        }
        is DataResult.Success -> {
            // A successful result holding null becomes an Error rather than Empty, because Data
            // cannot hold null.
            if (data == null) {
                AsyncState.Error(
                    error = NullPointerException("current data is null")
                )
            } else {
                // requireNotNull only narrows the type, since the null case is handled above.
                AsyncState.Data(
                    data = requireNotNull(data)
                )
            }
        }
    }
}

/**
 * Returns the instance data if this is a [AsyncState.Data] or throws an exception
 * otherwise.
 */
@Suppress("unused")
fun <T> AsyncState<T>?.requireData(): T {
    // The cast throws for every other state and for a null receiver.
    return (this as AsyncState.Data<T>).data
}

/**
 * Returns the instance data if this is a [AsyncState.Data] or null
 * otherwise.
 */
@Suppress("unused")
fun <T> AsyncState<T>?.dataOrNull(): T? {
    // Loading and Error can carry data too, but this returns null for them.
    return (this as? AsyncState.Data<T>)?.data
}

/**
 * Returns the error if this is a [AsyncState.Error] or null
 * otherwise.
 */
@Suppress("unused")
fun AsyncState<*>.errorOrNull(): Throwable? {
    // Error may hold a null error, so a null result does not prove the state is not Error.
    return (this as? AsyncState.Error<*>)?.error
}

/**
 * Checks whether the instance of this state is a [AsyncState.Empty].
 */
@Suppress("unused")
fun AsyncState<*>.isEmpty() = this is AsyncState.Empty

/**
 * Checks whether the instance of this state is a [AsyncState.Error].
 */
@Suppress("unused")
fun AsyncState<*>.isError() = this is AsyncState.Error

/**
 * Checks whether the instance of this state is a [AsyncState.Loading].
 */
@Suppress("unused")
fun AsyncState<*>.isLoading() = this is AsyncState.Loading

/**
 * Checks whether the instance of this state is a [AsyncState.Data].
 */
@Suppress("unused")
fun AsyncState<*>.isData() = this is AsyncState.Data

/**
 * Returns a new state of the data with the provided [throwable] value.
 */
fun <T> AsyncState<T>.withError(throwable: Throwable): AsyncState.Error<T> =
    AsyncState.Error(throwable, data)

/**
 * Emits a [AsyncState.Data]
 * on a flow collector
 *
 * @param data the state data
 */
@Suppress("unused")
suspend fun <T> FlowCollector<AsyncState<T>>.emitData(data: T) {
    emit(AsyncState.Data(data = data))
}

/**
 * Emits a [AsyncState.Empty]
 * on a flow collector
 */
@Suppress("unused")
suspend fun <T> FlowCollector<AsyncState<T>>.emitEmpty() {
    emit(AsyncState.Empty)
}

/**
 * Emits a [AsyncState.Error]
 * on a flow collector
 *
 * @param error the related error
 * @param data the any current data
 */
@Suppress("unused")
suspend fun <T> FlowCollector<AsyncState<T>>.emitError(error: Throwable?, data: T? = null) {
    // data defaults to null, so previous data is dropped unless passed in.
    emit(AsyncState.Error(error = error, data = data))
}

/**
 * Emits a [AsyncState.Loading]
 * on a flow collector
 *
 * @param data the any current data
 */
@Suppress("unused")
suspend fun <T> FlowCollector<AsyncState<T>>.emitLoading(data: T? = null) {
    emit(AsyncState.Loading(data = data))
}
