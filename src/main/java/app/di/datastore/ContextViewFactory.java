package app.di.datastore;

import android.content.Context;

import app.dispatch.DispatcherProvider;

import inject.ModuleMarker;
import inject.NullChecks;

import data.store.Transactor;

public abstract class ContextViewFactory implements ModuleMarker {
  /**
   * Static entry point on an abstract class; it delegates to provideDataStore on the given module.
   */
  public static Transactor create(DataStoreModule module, Context context, DispatcherProvider dispatcherProvider) {
    return NullChecks.checkNotNull(
       module.provideDataStore(context, dispatcherProvider)
      );
  }
}
