package app.result

/**
 * Never yields ProgressState; the payload is carried over as is.
 */
fun <T> DataResult<T>.toProgressState(): ProgressResult<T> =
    when (this) {
        is DataResult.Success -> ProgressResult.SuccessState(this.value)
        is DataResult.Failure -> ProgressResult.ErrorState(this.error)
    }
