/*
 * Exposes ClientModule's CertificatePinner, the last argument of both OkHttp client factories, and
 * rejects a null result through checkNotNullFromProvides.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.CertificatePinner;

public abstract class CertificatePinnerModule implements Factory {
    public static CertificatePinner provideCertificatePinner(ClientModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideCertificatePinner());
    }
}
