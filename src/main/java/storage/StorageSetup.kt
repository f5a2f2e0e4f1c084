package storage

import android.content.Context
import android.os.Environment

object StorageSetup {
    /** Makes sure the shared Pictures and Downloads folders exist before a file is saved there. */
    fun prepare(context: Context) {
        listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS).forEach {
            Environment.getExternalStoragePublicDirectory(it)?.mkdirs()
        }
    }
}
