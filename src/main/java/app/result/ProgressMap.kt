package app.result

/**
 * Never yields ProgressState; the payload is carried over as is.
 */
fun <T> DataResult<T>.toProgressState(): ProgressResult<T> =
    when (this) {
        is DataResult.Success -> ProgressResult.SuccessState(this.value)
        is DataResult.Failure -> ProgressResult.ErrorState(this.error)
    }

/**
 * Maps the payload of a success; progress and errors pass through unchanged.
 */
inline fun <T, R> ProgressResult<T>.map(transform: (T) -> R): ProgressResult<R> =
    when (this) {
        is ProgressResult.SuccessState -> ProgressResult.SuccessState(transform(value))
        is ProgressResult.ProgressState -> this
        is ProgressResult.ErrorState -> this
    }
