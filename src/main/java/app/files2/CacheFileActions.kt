package app.files2

import android.graphics.Bitmap
import java.io.File

/**
 * Files the app keeps: in its cache directory, in Downloads, and in the gallery.
 */
interface CacheFileActions {
    fun saveImageToGallery(name: String, bitmap: Bitmap): Boolean
    fun writeFile(name: String, folderName: String, bytes: ByteArray): String?
    fun readFile(name: String): ByteArray?
    fun saveToDownloads(name: String, bytes: ByteArray): Boolean
    fun delete(name: String): Boolean
    fun getFile(uri: String): File?
    fun getFileByName(folderName: String, fileName: String): File?
}
