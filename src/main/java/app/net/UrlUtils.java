package app.net;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.URL;

public abstract class UrlUtils implements Factory {

    /**
     * The cast throws ClassCastException if the result is not a URL.
     */
    public static URL toUrl(ConnectivityProbe probe) {
        return (URL) Preconditions.checkNotNullFromProvides(probe.getProbeUrl());
    }
}
