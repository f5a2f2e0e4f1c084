/*
 * Dagger factory for the preferences DataStore: it passes the context and dispatcher provider to
 * DataStoreModule.providePreferencesDataStore and rejects a null result.
 */
package app.di.datastore;

import android.content.Context;

import app.dispatch.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import androidx.datastore.core.DataStore;

public abstract class ContextViewFactory implements Factory {
  public static DataStore create(DataStoreModule module, Context context, DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(
       module.providePreferencesDataStore(context, dispatcherProvider)
      );
  }
}
