/*
 * Adapts a `DiskLruCache` to the `Cache` interface. Every key passes through `hashKey` before a
 * lookup or an edit. The LRU editors and snapshots are wrapped so that entry file 0 serves as
 * metadata and file 1 as data. The wrappers lead into each other: a snapshot can open an editor,
 * and an editor can produce a snapshot.
 */
package app.cache

import cm.G_2
import okio.B_2
import okio.h_2
import okio.l_2

/**
 * A [Cache] backed by a [DiskLruCache] stored in [directory].
 */
internal class DiskCache(
    val maxSize: Long,
    val directory: B_2,
    private val fileSystem: l_2,
    dispatcher: G_2,
) : Cache {

    private val diskLruCache = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    /**
     * Both `edit` and `get` derive the entry key here, so the same caller key always reaches the
     * same LRU entry.
     */
    private fun hashKey(key: String) = h_2.X.e(key).E().o()

    /**
     * Returns null when the LRU cache gives no editor for the key.
     */
    override fun edit(key: String): Cache.CacheEditor? {
        return diskLruCache.edit(hashKey(key))?.let { DiskCacheEditor(it) }
    }

    /**
     * Returns null when the LRU cache has no snapshot for the key.
     */
    override fun get(key: String): Cache.CacheSnapshot? {
        return diskLruCache.get(hashKey(key))?.let { DiskCacheSnapshot(it) }
    }

    override fun getFileSystem(): l_2 {
        return fileSystem
    }

    private class DiskCacheEditor(private val editor: DiskLruCache.LruEditor) : Cache.CacheEditor {
        override fun metadata(): B_2 {
            return editor.file(0)
        }

        override val data: B_2
            get() = editor.file(1)

        override fun abort() {
            editor.abort()
        }

        override fun snapshot(): DiskCacheSnapshot? {
            return editor.snapshot()?.let { DiskCacheSnapshot(it) }
        }
    }

    private class DiskCacheSnapshot(private val snapshot: DiskLruCache.LruSnapshot) :
        Cache.CacheSnapshot {
        override fun metadata(): B_2 {
            return snapshot.file(0)
        }

        override val data: B_2
            get() = snapshot.file(1)

        /**
         * Returns null when no editor can be opened from this snapshot.
         */
        override fun edit(): DiskCacheEditor? {
            return snapshot.edit()?.let { DiskCacheEditor(it) }
        }

        override fun close() {
            snapshot.close()
        }
    }

    companion object
}
