/*
 * Moves content between app-private files, content URIs, the shared media store and share intents.
 * Private files live in a subdirectory of filesDir (default "smi") that getOrCreateDir creates on
 * demand. getContentUri turns such a file into a FileProvider URI, which shareFile hands to
 * shareUri to open a chooser. uriToFile and writeStreamToFile go the other way, copying a resolver
 * stream into that directory, and saveToMediaStore publishes a file to Pictures or Downloads. All
 * byte copying goes through copyStreamBuffered, which logs and rethrows; each helper returning a
 * URI or File catches the exception, logs a warning and returns null.
 */
package app.accounts.convert

import android.content.ClipData
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import compat.SdkCompat
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.StorageSetup

private val logger = Logger.getLogger("FileUtilsExt")

/**
 * Returns the File whether mkdir created the directory or it already existed; mkdir creates only
 * the last segment, so a nested dir value needs its parent to exist.
 */
internal fun Context.getOrCreateDir(dir: String = "smi"): File {
    val dirExists = File(this.filesDir, dir)
    dirExists.mkdir()
    return dirExists
}

/**
 * Only a path and its URI are built here; no file is written, so the URI names an empty target
 * that some writer must fill.
 */
internal suspend fun Context.createPhotoUri(
    name: String = makeUniqueName(),
    ext: String = "jpg",
): Uri? {
    return withContext(Dispatchers.Default) {
        var result: Uri? = null
        try {
            val photo =
                File(getOrCreateDir(), "$name.$ext")
            result = getContentUri(photo)
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to create new photo URI: ${e.message}")
        }
        result
    }
}

/**
 * The random UUID keeps names distinct even when two calls land in the same millisecond; the
 * result looks like "<uuid>-yyyy-MM-dd-HH-mm-ss-SSS".
 */
private fun makeUniqueName(): String {
    val uuid = UUID.randomUUID()
    val date = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault()).format(Date().time)
    return "$uuid-$date"
}

/**
 * A null file gives null; if getUriForFile throws, for instance because the file lies outside the
 * provider's configured paths, the failure is logged and null is returned.
 */
internal fun Context.getContentUri(f: File?): Uri? {
    var result: Uri? = null
    f?.let {
        try {
            // getUriForFile throws unless this authority matches a FileProvider declared for the
            // package.
            val provider = this.applicationContext.packageName + ".com.salesforce.android.smi.ui"
            result = FileProvider.getUriForFile(this, provider, f)
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to get content URI: ${e.message}")
        }
    }
    return result
}

@Suppress("MemberVisibilityCanBePrivate")
fun Context.getMimeType(uri: Uri): String? {
    // Returns null when the resolver knows no type for the URI.
    return this.applicationContext.contentResolver.getType(uri)
}

internal suspend fun Context.saveToMediaStore(tempFile: File): Uri? {
    return withContext(Dispatchers.Default) {
        var result: Uri? = null
        try {
            StorageSetup.prepare(this@saveToMediaStore)
            // Example: "my photo.png" becomes "my_photo.png", giving extension "png", type
            // "image/png", isImage true and the Pictures directory.
            val photoName = tempFile.name.replace("\\s".toRegex(), "_")
            val ext = MimeTypeMap.getFileExtensionFromUrl(photoName)
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            // An unknown extension yields a null type, which counts as not an image, so the file
            // goes to Downloads.
            val isImage = type?.startsWith("image/") ?: false
            val mediaDirectory: String = if (isImage) {
                Environment.DIRECTORY_PICTURES
            } else {
                Environment.DIRECTORY_DOWNLOADS
            }
            // First block writes through MediaStore, second copies into the public directory
            result = SdkCompat.save(Build.VERSION_CODES.Q, {
                val contentResolver = this@saveToMediaStore.contentResolver ?: return@save null
                val contentUri: Uri = if (isImage) {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else {
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI
                }
                val contentValues = ContentValues().apply {
                    // The display name comes from the original file name without its extension,
                    // not from the underscored photoName.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, tempFile.nameWithoutExtension)
                    put(MediaStore.MediaColumns.MIME_TYPE, type)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, mediaDirectory)
                }
                // insert may return null; then nothing is copied and null becomes the result.
                val imageUri = contentResolver.insert(contentUri, contentValues)
                imageUri?.let {
                    contentResolver.openOutputStream(it)
                        ?.let { os -> tempFile.inputStream().copyStreamBuffered(os) }
                }
                imageUri
            }, {
                val path = Environment.getExternalStoragePublicDirectory(mediaDirectory)
                val dest = File(path, tempFile.name)
                tempFile.inputStream().copyStreamBuffered(dest.outputStream())
                Uri.fromFile(dest)
            })
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Save media failed: ${e.message}")
        }
        result
    }
}

internal fun Context.shareUri(contentUri: Uri, title: String) {
    try {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = this.contentResolver.getType(contentUri)
        shareIntent.flags += Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.flags += Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The ClipData carries the URI so the read-permission grant reaches the chosen app;
        // EXTRA_STREAM serves receivers that read the extra instead.
        shareIntent.clipData = ClipData(
            title, arrayOf(shareIntent.type), ClipData.Item(contentUri)
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        startActivity(Intent.createChooser(shareIntent, title))
    } catch (e: Exception) {
        logger.log(Level.WARNING, "Failed to share file ${e.message}")
    }
}

internal fun Context.shareFile(f: File, title: String = f.name) {
    val file = getContentUri(f)
    file?.let {
        shareUri(file, title)
    } ?: logger.log(Level.WARNING, "Failed to share content URI")
}

internal suspend fun Context.uriToFile(uri: Uri, name: String? = null): File? {
    return withContext(Dispatchers.Default) {
        var result: File? = null
        try {
            val s = String.format(makeUniqueName(), System.currentTimeMillis())
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(this@uriToFile.getMimeType(uri))
            val input = this@uriToFile.applicationContext.contentResolver.openInputStream(uri)
            // A caller-supplied name is used as is, with no extension added from the MIME type.
            val fileName = name ?: "$s.$ext"
            result = this@uriToFile.writeStreamToFile(input, fileName)
        } catch (e: Exception) {
            logger.log(Level.WARNING, "failed to convert uri to file: ${e.message}")
        }
        result
    }
}

/**
 * A null input returns null without creating a file; an existing file with the same name is
 * overwritten, because outputStream truncates it.
 */
internal suspend fun Context.writeStreamToFile(input: InputStream?, name: String): File? {
    return withContext(Dispatchers.Default) {
        var file: File? = null
        try {
            input?.let {
                val newFile = File(getOrCreateDir(), name)
                val os = newFile.outputStream()
                input.copyStreamBuffered(os)
                file = newFile
            }
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to write file: ${e.message}")
        }
        file
    }
}

private suspend fun InputStream?.copyStreamBuffered(os: OutputStream) {
    withContext(Dispatchers.Default) {
        try {
            this@copyStreamBuffered?.let {
                val inputStream = if (it is BufferedInputStream) it else BufferedInputStream(
                    it, DEFAULT_BUFFER_SIZE
                )
                // readBytes loads the whole stream into memory, so heap use grows with file size;
                // use closes both streams even when the write fails.
                inputStream.use { os.use { out -> out.write(it.readBytes()) } }
                it.close()
            }
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to write file: ${e.message}")
            // Rethrowing lets callers see the failure, and their own catch blocks turn it into a
            // null result.
            throw e
        }
    }
}
