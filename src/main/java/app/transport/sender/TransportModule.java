/*
 * Static hook that builds the transport client from a configuration by delegating to f_2.f.
 */
package app.transport.sender;

import Cg.f_2;

import Fg.a_2;

public abstract class TransportModule {
    static f_2 provideTransport(a_2 configuration) {
        return f_2.f(configuration);
    }
}
