package app.di.datastore;

import app.crashreport.ErrorReporter;

import inject.ModuleMarker;
import inject.NullChecks;

import app.serialization.FeatureFlagsSerializer;

public abstract class ServiceFactory implements ModuleMarker {
  /**
   * Builds the FeatureFlagsSerializer through the module's serializer provider, passing it the
   * error reporter.
   */
  public static FeatureFlagsSerializer create(DataStoreModule module,
      ErrorReporter errorReporter) {
    return NullChecks.checkNotNull(
       module.provideCrashlyticsSerializer(errorReporter)
      );
  }
}
