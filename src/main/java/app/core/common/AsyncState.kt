package app.core.common

/**
 * A wrapper that can represent different states of the same data:
 * [AsyncState.Loading], [AsyncState.Data], [AsyncState.Empty] and [AsyncState.Error].
 */
sealed class AsyncState<out T> {

    /**
     * Empty keeps this null default. withData on Empty ignores its argument, and on Data a null
     * argument turns the state into Empty.
     */
    open val data: T? = null

    /**
     * The data source is in a loading state and could optionally hold some data [data].
     * (can be null)
     */
    data class Loading<out T>(override val data: T? = null) : AsyncState<T>()

    /**
     * The data source is in a stable state and includes an instance of the data itself.
     */
    data class Data<out T>(override val data: T) : AsyncState<T>()

    /**
     * The data source is in an empty state.
     */
    object Empty : AsyncState<Nothing>()

    /**
     * The data source is in an error state and could optionally hold any latest data [data].
     * (can be null)
     */
    data class Error<out T>(val error: Throwable?, override val data: T? = null) : AsyncState<T>()

    /**
     * Returns a new state of the data with the provided [data] object.
     */
    fun <R> withData(data: R?): AsyncState<R> = when (this) {
        is Empty -> Empty
        is Loading -> Loading(data)
        is Data -> if (data == null) Empty else Data(data)
        is Error -> Error(error, data)
    }
}
