/*
 * Adds execution to the binding wrapper. t0 returns executeInsert's row ID, which is -1 on
 * failure, and Y returns the number of rows updated or deleted.
 */
package app.database

import K2.k_2
import android.database.sqlite.SQLiteStatement

internal class FrameworkSqliteStatement(delegate: SQLiteStatement) :
    FrameworkSqliteProgram(delegate), k_2 {

    private val statement: SQLiteStatement = delegate

    override fun t0(): Long {
        return statement.executeInsert()
    }

    override fun Y(): Int {
        return statement.executeUpdateDelete()
    }
}
