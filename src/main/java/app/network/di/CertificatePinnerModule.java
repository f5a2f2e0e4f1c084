package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import okhttp3.CertificatePinner;

public abstract class CertificatePinnerModule implements ModuleMarker {
    /**
     * Supplies the CertificatePinner that both OkHttpClient providers take.
     */
    public static CertificatePinner provideCertificatePinner(ClientModule module) {
        return NullChecks.checkNotNull(module.provideCertificatePinner());
    }
}
