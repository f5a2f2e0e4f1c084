package app.upload

import app.logging.DebugLog
import app.progress.ProgressFileRequestBody
import app.result.ProgressResult
import app.result.toDataError
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Offers [element] to the channel without suspending; returns false if it could not be sent.
 */
private fun <E> SendChannel<E>.tryInvoke(element: E): Boolean =
    runCatching { trySend(element).isSuccess }
        .getOrDefault(false)

/**
 * Uploads multiple files to an API endpoint with progress tracking.
 *
 * @param dispatcher The coroutine dispatcher to use
 * @param files List of files to upload
 * @param apiCall Function that takes a map of file names to request bodies and returns a response
 * @return Flow of Progress containing the response or error
 */
fun <T> uploadFiles(
    dispatcher: CoroutineDispatcher,
    files: List<File>,
    apiCall: suspend (Map<String, ProgressFileRequestBody>) -> T
): Flow<ProgressResult<T>> =
    channelFlow<ProgressResult<T>> {
        // Every file starts at 0, so files not yet reporting pull the average down.
        val progressTracker = UploadProgressTracker(
            HashMap(files.associate { it.name to 0 }),
        ) { progress ->
            DebugLog.debugBanner("Upload Multiple file progress: $progress")
            // The callback cannot suspend, so each update is only offered and is dropped if the
            // channel refuses it.
            tryInvoke(ProgressResult.ProgressState(progress))
        }
        // Keyed by file name, so a later file with the same name replaces the earlier one.
        val fileRequestBody = files.associate { file ->
            file.name to ProgressFileRequestBody(file) { progress ->
                progressTracker.updateProgress(progress, file.name)
            }
        }
        try {
            val resp = apiCall(fileRequestBody)
            // The result goes through a suspending send, so unlike progress it is never dropped.
            send(ProgressResult.SuccessState(resp))
        } catch (err: Throwable) {
            err.printStackTrace()
            send(ProgressResult.ErrorState(err.toDataError()))
        }
        // The flow never completes on its own; collectors must stop it after receiving a success
        // or error state.
        awaitClose { }   // keep flow open
    }.flowOn(dispatcher)

/**
 * Upload single file
 */
fun <T> uploadFile(
    dispatcher: CoroutineDispatcher,
    file: File,
    apiCall: suspend (ProgressFileRequestBody) -> T
): Flow<ProgressResult<T>> =
    channelFlow<ProgressResult<T>> {
        val requestBody = ProgressFileRequestBody(file) { progress ->
            DebugLog.infoBanner("Upload file progress: $progress")
            tryInvoke(ProgressResult.ProgressState(progress))
        }
        try {
            val resp = apiCall(requestBody)
            send(ProgressResult.SuccessState(resp))
        } catch (err: Throwable) {
            err.printStackTrace()
            send(ProgressResult.ErrorState(err.toDataError()))
        }
        awaitClose { }   // keep flow open
    }.flowOn(dispatcher)
