/*
 * Logs each emitted value as a debug banner and passes it on unchanged.
 */
package logging

import app.logging.DebugLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

fun <T> Flow<T>.flowLogEach(message: (T) -> String): Flow<T> = onEach { DebugLog.debugBanner(message(it)) }
