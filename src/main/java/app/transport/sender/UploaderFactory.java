/*
 * Provider-style factory for the uploader. On each get it pulls a Context, an event store, a
 * transport client and a configuration value from its providers, and builds the uploader through
 * UploaderModule.provideUploader. The result is passed through xg.d_2.d before being returned.
 */
package app.transport.sender;

import Cg.f_2;
import Cg.x_2;

import Dg.d_2;

import android.content.Context;

import bm.a_2;

import app.di6.b_2;

public final class UploaderFactory implements b_2 {
    private final a_2 clientProvider;
    private final a_2 configProvider;
    private final a_2 contextProvider;
    private final a_2 storeProvider;

    /**
     * Providers are taken in the order context, store, client, config, and get relies on that
     * order when casting each value.
     */
    public UploaderFactory(a_2 contextProvider, a_2 storeProvider, a_2 clientProvider, a_2 configProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    public static UploaderFactory newInstance(a_2 contextProvider, a_2 storeProvider, a_2 clientProvider, a_2 configProvider) {
        return new UploaderFactory(contextProvider, storeProvider, clientProvider, configProvider);
    }

    public static x_2 createUploader(Context context, d_2 eventStore, f_2 transportClient, Fg.a_2 timeSource) {
        return (x_2) xg.d_2.d(UploaderModule.provideUploader(context, eventStore, transportClient, timeSource));
    }

    @Override
    public x_2 get() {
        // Values are cast by position, so a provider bound to another type fails here with
        // ClassCastException; a new uploader is built on every call.
        return createUploader((Context) this.contextProvider.get(), (d_2) this.storeProvider.get(), (f_2) this.clientProvider.get(), (Fg.a_2) this.configProvider.get());
    }
}
