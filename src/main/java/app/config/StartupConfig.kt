/*
 * Builds the preferences DataStore and hands it to TipsPreferences, so initialize must run with
 * the application context before any TipsPreferences call. On first read, the store migrates a
 * SharedPreferences file of the same name. A corrupted file is replaced with empty preferences
 * through EmptyMigrationHandler.
 */
package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import scan.state.ScanResultMapper

object StartupConfig {

    val storeScope = ScanResultMapper.resultFlow()

    val sdkVersionName: String get() = "4.4.4"

    val appVersionName: String get() = "1.1.16"

    private fun createDataStore(context: Context): DataStore<Preferences> {
        val migrations = listOf(
            SharedPreferencesMigration(
                context,
                "miSnap_preferences_store"
            )
        )
        // The store runs on its own IO scope with a SupervisorJob, so one failed child coroutine
        // does not cancel that scope.
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(EmptyMigrationHandler::migrate),
            migrations = migrations,
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = {
                context.preferencesDataStoreFile(
                    "miSnap_preferences_store"
                )
            }
        )
    }

    fun initialize(applicationContext: Context) {
        TipsPreferences.setTipsDataStore(createDataStore(applicationContext))
    }
}
