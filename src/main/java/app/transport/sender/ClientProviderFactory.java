/*
 * Provider-style factory that builds the transport client through
 * TransportModule.provideTransport, from a configuration value pulled from the wrapped provider on
 * each get call.
 */
package app.transport.sender;

import Cg.f_2;

import bm.a_2;

import app.di6.b_2;
import app.di6.d_2;

public final class ClientProviderFactory implements b_2 {
    private final a_2 provider;

    public ClientProviderFactory(a_2 provider) {
        this.provider = provider;
    }

    public static f_2 provideClient(Fg.a_2 configuration) {
        return (f_2) d_2.d(TransportModule.provideTransport(configuration));
    }

    public static ClientProviderFactory create(a_2 provider) {
        return new ClientProviderFactory(provider);
    }

    @Override
    public f_2 get() {
        // This class caches no client, so each call goes through provideClient again; the
        // provider's value is cast and fails with ClassCastException if bound to another type.
        return provideClient((Fg.a_2) this.provider.get());
    }
}
