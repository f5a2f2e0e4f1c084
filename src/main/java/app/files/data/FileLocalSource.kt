/*
 * The files live in a "files" folder under the cache directory. Each uri string maps to one cache
 * file named by its hashCode, so save, openContent and getFile for the same uri share one file,
 * which each write replaces.
 */
package app.files.data

import android.content.Context
import android.net.Uri
import app.dispatch.DispatcherProvider
import app.files3.UriResolver
import app.result.DataError
import app.result.DataResult
import app.result.safeCall
import java.io.File

/**
 * Files kept in the app's cache folder, one per source uri.
 */
class FileLocalSource(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) {
    /**
     * Recomputed on each access, and mkdirs runs each time, so a deleted folder is created again.
     */
    private val folder: File
        get() = File(context.cacheDir, "files").apply { mkdirs() }

    suspend fun openContent(uri: String): DataResult<File> = safeCall(dispatcherProvider.io) {
        val file = cacheFile(uri)
        // The !! throws when the resolver returns a null stream; the copy runs on the io
        // dispatcher.
        context.contentResolver.openInputStream(Uri.parse(uri))!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file
    }

    /**
     * Bypasses the cache folder; UriResolver does the lookup.
     */
    fun openLocal(uri: String): DataResult<File> = UriResolver().resolve(Uri.parse(uri))

    fun getFile(uri: String): DataResult<File> {
        val file = cacheFile(uri)
        // Checks only that the file exists; nothing is read.
        return if (file.exists()) DataResult.Success(file) else DataResult.Failure(DataError.GeneralError())
    }

    suspend fun save(bytes: ByteArray, uri: String): DataResult<File> = safeCall(dispatcherProvider.io) {
        cacheFile(uri).apply { writeBytes(bytes) }
    }

    fun clear() {
        // listFiles returns null when the folder can't be listed, and then nothing is deleted.
        folder.listFiles()?.forEach { it.delete() }
    }

    /**
     * The name is the decimal hashCode: a uri whose hashCode is -5 is stored as "-5".
     */
    private fun cacheFile(uri: String): File = File(folder, uri.hashCode().toString())
}
