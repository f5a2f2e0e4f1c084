/*
 * Adapts an Android SQLiteProgram for i_2. Each override forwards one argument binding, or close,
 * to the wrapped program unchanged. Indices are passed as given, and SQLite bind indices start at
 * 1.
 */
package app.database

import K2.i_2
import android.database.sqlite.SQLiteProgram

internal open class FrameworkSqliteProgram(
    private val delegate: SQLiteProgram,
) : i_2 {

    override fun g(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun E(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun C(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun J(index: Int) {
        delegate.bindNull(index)
    }

    override fun H(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun close() {
        delegate.close()
    }
}
