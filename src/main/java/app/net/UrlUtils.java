/*
 * Dagger factory helper that returns the probe's URL; checkNotNullFromProvides throws if
 * getProbeUrl returns null.
 */
package app.net;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.URL;

public abstract class UrlUtils implements Factory {

    public static URL toUrl(ConnectivityProbe probe) {
        return Preconditions.checkNotNullFromProvides(probe.getProbeUrl());
    }
}
