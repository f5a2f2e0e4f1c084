package app.result

import app.logging.DebugLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun safeCall(
    context: CoroutineDispatcher,
    block: suspend () -> Any?,
): DataResult = withContext(context) {
    // Any Throwable from block, including CancellationException, is logged and returned as Error.
    try {
        DataResult.Success(
            value = block()
        )
    } catch (e: Throwable) {
        DebugLog.errorBanner("ERROR", e)
        DataResult.Error(e.toDataError())
    }
}
