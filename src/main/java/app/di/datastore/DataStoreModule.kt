/*
 * Builds the app's DataStore instances and a few related objects for injection. The preferences
 * store first copies in a SharedPreferences file of the same name, and falls back to empty
 * preferences when its file is corrupt. The serialized store persists whatever type the given
 * serializer handles. Each store runs in its own new scope with a SupervisorJob. The other
 * providers return an object singleton, a new migrator and a serializer built from an error
 * reporter.
 */
package app.di.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.analytics3.FlutterMigrationEvents as AnalyticsEvent
import app.biometric.password.CryptoRepository
import app.crashreport.ErrorReporter
import app.crypto.BiometricKeyManager
import app.crypto.SecureStorageFactory
import app.dispatch.DispatcherProvider
import app.flutter.BvFlutterDecryptPreferences as FlutterDecryptPreferences
import app.migration.FlutterMigrator
import app.preferences.AppPreferencesDataStore as AppDataStore
import app.serialization.FeatureFlagsSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * DataStoreModule provides DataStore related dependencies
 */
class DataStoreModule {

    /**
     * Each call builds a new DataStore over the same file, and DataStore allows only one active
     * instance per file in a process, so this must be created once.
     */
    fun providePreferencesDataStore(
        context: Context,
        dispatcherProvider: DispatcherProvider
    ): DataStore<Preferences> {
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler {
                // When the file cannot be parsed, its contents are replaced by empty preferences
                // instead of failing every read.
                emptyPreferences()
            },
            migrations = listOf(
                SharedPreferencesMigration(context, DATA_STORE_NAME)
            ),
            scope = CoroutineScope(dispatcherProvider.default + SupervisorJob()),
            produceFile = { context.preferencesDataStoreFile(DATA_STORE_NAME) }
        )
    }

    /**
     * The star projection hides the element type, which comes from the serializer, so callers must
     * cast; work runs on the IO dispatcher.
     */
    fun provideSerializedDataStore(
        context: Context,
        dispatcher: DispatcherProvider,
        serializer: FeatureFlagsSerializer,
    ): DataStore<*> {
        return DataStoreFactory.create(
            serializer = serializer,
            scope = CoroutineScope(
                dispatcher.io + SupervisorJob()
            ),
            produceFile = {
                context.dataStoreFile(
                    APP_MONITOR_SAVED_DATA_STORE
                )
            }
        )
    }

    fun provideDefaultConfig(): BiometricKeyManager {
        // Referencing the type as a value returns the object itself, so every call returns the
        // same instance.
        return BiometricKeyManager
    }

    fun provideAuthRepository(
        bvFlutterDecryptPreferences: FlutterDecryptPreferences,
        userAuthDataStore: CryptoRepository,
        bvDataStore: AppDataStore,
        analyticsEvent: AnalyticsEvent
    ): FlutterMigrator {
        // A new migrator is built per call, with arguments in constructor order.
        return FlutterMigrator(
            bvFlutterDecryptPreferences,
            userAuthDataStore,
            bvDataStore,
            analyticsEvent
        )
    }

    fun provideCrashlyticsSerializer(
        bvCrashlytics: ErrorReporter
    ): FeatureFlagsSerializer {
        return SecureStorageFactory.create(bvCrashlytics)
    }

    /**
     * Renaming these points the stores at other files and leaves existing data behind;
     * DATA_STORE_NAME also names the migrated SharedPreferences.
     */
    private companion object {
        internal const val APP_MONITOR_SAVED_DATA_STORE = "bv_auth_data_store"
        internal const val DATA_STORE_NAME = "bv_data_store"
    }
}
