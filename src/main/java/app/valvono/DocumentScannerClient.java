/*
 * Creates the API client for the document scanner. A shared API descriptor wraps the static
 * settings and a ScannerClientBuilder, and each instance passes it to the superclass along with
 * its context.
 */
package app.valvono;

import android.content.Context;

public final class DocumentScannerClient extends Mg.e_2 {
    public static final int UNUSED_INDEX;

    // not a compile-time constant, so reading it initializes this class
    static {
        UNUSED_INDEX = 0;
    }

    private static final Mg.a_2.g_2 clientSettings = new Mg.a_2.g_2();
    private static final Mg.a_2.a_3 clientBuilder = new ScannerClientBuilder();
    /**
     * Static initializers run in textual order, so clientBuilder and clientSettings already exist
     * when this descriptor is built.
     */
    private static final Mg.a_2 apiClient = new Mg.a_2("MlKitValvoNoUI.API", clientBuilder, clientSettings);

    public DocumentScannerClient(Context context) {
        super(context, apiClient, Mg.a_2.d_2.a, Mg.e_2.a_2.c);
    }
}
