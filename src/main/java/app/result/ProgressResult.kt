package app.result

sealed class ProgressResult {
    /**
     * Success and Error mirror DataResult; Progress adds an intermediate state.
     */
    data class Progress(val progress: Int) : ProgressResult()
    data class Success(val value: Any?) : ProgressResult()
    data class Error(val error: DataError) : ProgressResult()
}
