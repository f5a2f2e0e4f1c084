package app.result

import app.logging.DebugLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun <T> safeCall(
    context: CoroutineDispatcher,
    block: suspend () -> T,
): DataResult<T> = withContext(context) {
    // Any Throwable from block, except CancellationException which is rethrown, is logged and returned as Error.
    try {
        DataResult.Success(
            value = block()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        DebugLog.errorBanner("ERROR", e)
        DataResult.Failure(e.toDataError())
    }
}
