package app.di.datastore;

import app.crypto.BiometricKeyManager;

import inject.ModuleMarker;
import inject.NullChecks;

public abstract class RepositoryFactory implements ModuleMarker {
  /**
   * Returns the BiometricKeyManager obtained from provideDefaultConfig on the given module.
   */
  public static BiometricKeyManager create(DataStoreModule module) {
    return NullChecks.checkNotNull(
       module.provideDefaultConfig()
      );
  }
}
