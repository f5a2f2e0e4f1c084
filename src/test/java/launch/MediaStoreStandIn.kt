// Stands in for the device's media store (Android's MediaStore provider, which the Robolectric host lacks): a file that
// the app inserts under Downloads is kept under the start command's output folder (target/start/Download).
package launch

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

class MediaStoreStandIn : ContentProvider() {
    private val names = ArrayList<String>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        names += values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "download-${names.size + 1}"
        return ContentUris.withAppendedId(uri, names.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri).apply { parentFile?.mkdirs() }, ParcelFileDescriptor.parseMode(mode))

    private fun file(uri: Uri) = File(folder, names[ContentUris.parseId(uri).toInt() - 1])

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        var folder = File("target/start/Download")
    }
}
