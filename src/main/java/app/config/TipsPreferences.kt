/*
 * Stores one boolean flag in the DataStore set by StartupConfig.initialize: loadConfig writes
 * true, and loadDefaults reads the flag, treating a missing key as false.
 */
package app.config

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object TipsPreferences : ConfigLoader {

    private val TIPS_KEY = booleanPreferencesKey(
        "pref_key_tips_displayed_on_startup"
    )

    /**
     * This must be set through setTipsDataStore before either suspend method runs, or the lateinit
     * access throws.
     */
    private lateinit var dataStore: DataStore<Preferences>

    fun setTipsDataStore(dataStore: DataStore<Preferences>) {
        this.dataStore = dataStore
    }

    override suspend fun loadConfig() {
        dataStore.edit { pref -> pref[TIPS_KEY] = true }
    }

    override suspend fun loadDefaults(): Boolean =
        dataStore.data
            .map { it[TIPS_KEY] ?: false }
            .first()
}
