/*
 * Saves app files in two places: a private cache directory and the shared media store reached
 * through the ContentResolver. writeFile, delete and getFileByName build paths under dirCache,
 * while readFile and getFile take a whole path, such as the one writeFile returns.
 * saveImageToGallery and saveToDownloads instead insert a MediaStore row and stream the bytes to
 * its URI, reporting the outcome as a Boolean. Most failures are logged through DebugLog and
 * returned as null or false rather than thrown.
 */
package app.files2

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import app.logging.DebugLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

@Suppress("NestedBlockDepth")
class MediaStorage
    constructor(
        private val dirCache: File,
        private val contentResolver: ContentResolver,
    ) : CacheFileActions {
        override fun saveImageToGallery(
            name: String,
            bitmap: Bitmap,
        ): Boolean {
            val contentValues =
                ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.WIDTH, bitmap.width)
                    put(MediaStore.MediaColumns.HEIGHT, bitmap.height)
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES,
                    )
                    // IS_PENDING 1 keeps the new image hidden from other apps while its bytes are
                    // written. It is cleared only after a successful write.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }

            // This insert sits outside the try, so an exception thrown here reaches the caller
            // instead of being logged. A null uri ends in false below.
            val uri =
                contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues,
                )

            return try {
                uri?.let {
                    // A null output stream returns false from the let block before the pending
                    // flag is cleared.
                    contentResolver.openOutputStream(it)?.use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    } ?: return@let false

                    // The values are cleared so that the update changes only IS_PENDING and leaves
                    // the name, size and path columns as they are.
                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    contentResolver.update(uri, contentValues, null, null)
                    true
                } ?: false
            } catch (e: Exception) {
                DebugLog.errorBanner("saveToGallery failed: ${e.message}")
                false
            }
        }

        override fun writeFile(
            name: String,
            folderName: String,
            bytes: ByteArray,
        ): String? {
            try {
                // mkdir creates only the last directory level, so dirCache itself must already
                // exist. The second exists check returns null when creation failed.
                val file = java.io.File("$dirCache/$folderName")
                if (!file.exists()) {
                    file.mkdir()
                }
                if (!file.exists()) {
                    DebugLog.errorBanner("File tried to be created but failed")
                    return null
                }
                // For example, dirCache /c with folderName pdfs and name a.pdf writes and returns
                // /c/pdfs/a.pdf, overwriting any file already there.
                val writeFile = java.io.File("$dirCache/$folderName", name)
                writeFile.writeBytes(bytes)
                DebugLog.debugBanner("show file with name: $name path: ${writeFile.path}")
                return writeFile.path
            } catch (e: FileNotFoundException) {
                DebugLog.errorBanner("Write File not found")
            } catch (e: IOException) {
                DebugLog.errorBanner("Write File error: ${e.message}")
            }
            return null
        }

        // The name is used as a full path, not resolved against dirCache. A missing file gives
        // null.
        override fun readFile(name: String): ByteArray? =
            try {
                val readFile = java.io.File(name)
                readFile.readBytes()
            } catch (e: FileNotFoundException) {
                DebugLog.errorBanner("Read File not found")
                null
            }

        override fun saveToDownloads(
            name: String,
            bytes: ByteArray,
        ): Boolean =
            try {
                val contentValues =
                    ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, name)
                        put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                    }
                val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                uri?.let {
                    // The bytes are copied in 8 KiB chunks. The stream is closed explicitly
                    // because only the output stream is wrapped in use.
                    val inputStream = bytes.inputStream()
                    contentResolver.openOutputStream(uri)?.use { outputStream ->
                        inputStream.copyTo(outputStream, 8 * 1024)
                    } ?: return@let false
                    inputStream.close()
                    true
                } ?: false
            } catch (e: IOException) {
                false
            }

        override fun delete(name: String): Boolean =
            try {
                // The name is resolved under dirCache and may include a folder, as in pdfs/a.pdf.
                // File.delete returns false when nothing was removed.
                val file = java.io.File("$dirCache/$name")
                file.delete()
            } catch (e: FileNotFoundException) {
                DebugLog.errorBanner("Delete File not found")
                false
            }

        // Wraps the path without checking that the file exists, so callers must check before
        // reading.
        override fun getFile(uri: String): File? =
            try {
                java.io.File(uri)
            } catch (e: FileNotFoundException) {
                DebugLog.errorBanner("getFileByName not found")
                null
            }

        override fun getFileByName(
            folderName: String,
            fileName: String,
        ): File? =
            try {
                // Gives the same location writeFile writes to for this folder and name. The file
                // may not exist yet.
                java.io.File("$dirCache/$folderName", fileName)
            } catch (e: FileNotFoundException) {
                DebugLog.errorBanner("getFileByName not found")
                null
            }
    }
