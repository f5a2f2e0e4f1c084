package app.config

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.emptyPreferences

/**
 * Corruption handler: the unreadable file's values are all discarded.
 */
object EmptyMigrationHandler {

    // Replaces corrupted preferences with an empty set
    fun migrate(it: CorruptionException) = emptyPreferences()
}
