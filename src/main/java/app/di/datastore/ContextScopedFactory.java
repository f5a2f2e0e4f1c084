/*
 * Dagger factory that asks DataStoreModule for a serialized DataStore of FeatureFlagsMessage,
 * built from a context, a dispatcher provider and a serializer.
 */
package app.di.datastore;

import android.content.Context;

import app.dispatch.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.serialization.FeatureFlagsSerializer;

import androidx.datastore.core.DataStore;
import app.serialization.FeatureFlagsMessage;

public abstract class ContextScopedFactory implements Factory {
  @SuppressWarnings("unchecked")
  public static DataStore<FeatureFlagsMessage> create(DataStoreModule module, Context context,
      DispatcherProvider dispatcherProvider,
      FeatureFlagsSerializer serializer) {
    // The module's result is checked for null, so a null from the module throws here, and is then
    // cast unchecked to the typed DataStore.
    return (DataStore<FeatureFlagsMessage>) Preconditions.checkNotNullFromProvides(
       module.provideSerializedDataStore(context, dispatcherProvider, serializer)
      );
  }
}
