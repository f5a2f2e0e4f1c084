package app.di.datastore;

import android.content.Context;

import app.dispatch.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.serialization.FeatureFlagsSerializer;

import data.store.Transactor;

public abstract class ContextScopedFactory implements Factory {
  /**
   * Same shape as ContextViewFactory, but also forwards the serializer to
   * provideSerializedDataStore.
   */
  public static Transactor create(DataStoreModule module, Context context,
      DispatcherProvider dispatcherProvider,
      FeatureFlagsSerializer serializer) {
    return Preconditions.checkNotNullFromProvides(
       module.provideSerializedDataStore(context, dispatcherProvider, serializer)
      );
  }
}
