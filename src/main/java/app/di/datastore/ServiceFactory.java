/*
 * Dagger factory that builds the FeatureFlagsSerializer by handing an ErrorReporter to
 * DataStoreModule.provideCrashlyticsSerializer, and fails if that returns null.
 */
package app.di.datastore;

import app.crashreport.ErrorReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.serialization.FeatureFlagsSerializer;

public abstract class ServiceFactory implements Factory {
  public static FeatureFlagsSerializer create(DataStoreModule module,
      ErrorReporter errorReporter) {
    return Preconditions.checkNotNullFromProvides(
       module.provideCrashlyticsSerializer(errorReporter)
      );
  }
}
