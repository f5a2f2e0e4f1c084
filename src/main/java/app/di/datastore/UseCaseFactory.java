/*
 * Dagger factory for the FlutterMigrator: it forwards the Flutter decrypt preferences, crypto
 * repository, app preferences store and migration events to DataStoreModule.provideAuthRepository.
 */
package app.di.datastore;

import app.analytics3.FlutterMigrationEvents;

import app.flutter.BvFlutterDecryptPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.migration.FlutterMigrator;

import app.biometric.password.CryptoRepository;

import app.preferences.AppPreferencesDataStore;

public abstract class UseCaseFactory implements Factory {
  public static FlutterMigrator create(DataStoreModule module,
      BvFlutterDecryptPreferences preferences,
      CryptoRepository cryptoRepository, AppPreferencesDataStore dataStore,
      FlutterMigrationEvents flutterMigrationEvents) {
    // A null from the module becomes an exception here rather than being handed on to the graph.
    return Preconditions.checkNotNullFromProvides(
       module.provideAuthRepository(preferences, cryptoRepository, dataStore, flutterMigrationEvents)
      );
  }
}
