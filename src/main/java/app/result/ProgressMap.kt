package app.result

/**
 * Never yields Progress; the payload is carried over as is.
 */
fun DataResult.toProgressState(): ProgressResult =
    when (this) {
        is DataResult.Success -> ProgressResult.Success(this.value)
        is DataResult.Error -> ProgressResult.Error(this.error)
    }
