/*
 * Streams a file as an OkHttp request body in reads of up to 2048 bytes and reports the cumulative
 * percentage written after each chunk. The content type is the one passed in or, if none is given,
 * one probed from the file. Writes into an okio Buffer are skipped, so only a real sink drives the
 * progress callback.
 */
package app.progress

import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source

class ProgressFileRequestBody(
    private val file: File,
    private val mediaType: MediaType? = null,
    private val progressCallback: (Int) -> Unit
) : RequestBody() {

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return mediaType ?: detectMediaType(file)
    }

    override fun writeTo(sink: BufferedSink) {
        // the file is not written into an in-memory copy (the logging interceptor's buffer)
        if (sink is Buffer) {
            return
        }
        // The length is read once before streaming, and each progress value is computed against
        // it.
        val fileLength = file.length()
        file.source().use { source ->
            val buffer = Buffer()
            var bytesRead: Long
            var totalBytesRead: Long = 0
            while (source.read(buffer, BUFFER_SIZE).also { bytesRead = it } != -1L) {
                sink.write(buffer, bytesRead)
                totalBytesRead += bytesRead
                // Integer division truncates, so for a 5000-byte file, chunks of 2048, 2048 and
                // 904 bytes report 40, 81 and 100.
                val progress = totalBytesRead * 100 / fileLength
                progressCallback(progress.toInt())
            }
        }
    }

    private fun detectMediaType(file: File): MediaType? {
        var mediaType: MediaType? = null
        // A probe failure is printed and yields null, which leaves the body without a content
        // type.
        try {
            val contentType = Files.probeContentType(Paths.get(file.toURI()))
            if (contentType != null) {
                mediaType = contentType.toMediaTypeOrNull()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mediaType
    }

    companion object {
        private const val BUFFER_SIZE = 2048L
    }
}
