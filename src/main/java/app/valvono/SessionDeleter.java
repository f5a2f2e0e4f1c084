/*
 * Deletes one scanner session on the connected service client. It calls the client's interface
 * object with the stored session ID, then passes null to the completion source's c method.
 */
package app.valvono;

import Ng.i_2;

import fh.x8_2;

import rh.l_2;

public final class SessionDeleter implements i_2 {
    public final String sessionId;

    public SessionDeleter(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public final void accept(Object client, Object completionSource) {
        int i = DocumentScannerClient.UNUSED_INDEX;
        ((x8_2) ((DocumentScannerServiceClient) client).D()).a(this.sessionId);
        ((l_2) completionSource).c(null);
    }
}
