package app.di.datastore;

import android.content.Context;

import app.dispatch.DispatcherProvider;

import inject.ModuleMarker;
import inject.NullChecks;

import app.serialization.FeatureFlagsSerializer;

import data.store.Transactor;

public abstract class ContextScopedFactory implements ModuleMarker {
  /**
   * Same shape as ContextViewFactory, but also forwards the serializer to
   * provideSerializedDataStore.
   */
  public static Transactor create(DataStoreModule module, Context context,
      DispatcherProvider dispatcherProvider,
      FeatureFlagsSerializer serializer) {
    return NullChecks.checkNotNull(
       module.provideSerializedDataStore(context, dispatcherProvider, serializer)
      );
  }
}
