/*
 * Creates a FrameworkSqliteOpenHelper and passes the configuration's five fields through unchanged
 * as its constructor arguments.
 */
package app.database

import K2.h_2

class FrameworkSqliteOpenHelperFactory : h_2.c_2 {
    override fun a(configuration: h_2.b_2): h_2 {
        return FrameworkSqliteOpenHelper(
            context = configuration.a,
            name = configuration.b,
            callback = configuration.c,
            useNoBackupDirectory = configuration.d,
            allowDataLossOnRecovery = configuration.e,
        )
    }
}
