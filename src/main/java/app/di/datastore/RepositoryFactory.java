/*
 * Dagger factory that returns DataStoreModule.provideDefaultConfig as a BiometricKeyManager,
 * failing if the module returns null.
 */
package app.di.datastore;

import app.crypto.BiometricKeyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RepositoryFactory implements Factory {
  public static BiometricKeyManager create(DataStoreModule module) {
    return Preconditions.checkNotNullFromProvides(
       module.provideDefaultConfig()
      );
  }
}
