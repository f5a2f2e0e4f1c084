package app.di.datastore;

import app.analytics3.FlutterMigrationEvents;

import flutter.FlutterDecryptPreferences;

import inject.ModuleMarker;
import inject.NullChecks;

import app.migration.FlutterMigrator;

import app.biometric.password.CryptoRepository;

import preferences.LocalDataStore;

public abstract class UseCaseFactory implements ModuleMarker {
  /**
   * Returns a FlutterMigrator from provideAuthRepository; all four dependencies are forwarded
   * unchanged and in the same order.
   */
  public static FlutterMigrator create(DataStoreModule module,
      FlutterDecryptPreferences preferences,
      CryptoRepository cryptoRepository, LocalDataStore dataStore,
      FlutterMigrationEvents flutterMigrationEvents) {
    return NullChecks.checkNotNull(
       module.provideAuthRepository(preferences, cryptoRepository, dataStore, flutterMigrationEvents)
      );
  }
}
