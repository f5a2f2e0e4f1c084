package app.net;

import am.c_2;
import am.f_2;

import java.net.URL;

public abstract class UrlUtils implements c_2 {

    /**
     * The cast throws ClassCastException if the result is not a URL.
     */
    public static URL toUrl(ConnectivityProbe probe) {
        return (URL) f_2.e(probe.getProbeUrl());
    }
}
