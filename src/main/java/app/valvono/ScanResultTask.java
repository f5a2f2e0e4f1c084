/*
 * Turns a scanner activity result into a scanning result, which it passes to the callback's c
 * method. On success it saves each page image and any PDF through the owning session's persist. It
 * then builds the result from the saved URIs and the page count. A missing intent, a non-OK code
 * or any failed save sends an IllegalStateException to the callback's b method instead. When an
 * intent is present, the session it names is deleted afterwards on every path, including a thrown
 * exception.
 */
package app.valvono;

import android.content.Intent;
import android.net.Uri;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rh.l_2;

public final class ScanResultTask implements Runnable {
    public final ScannerSession owner;
    public final int resultCode;
    public final Intent data;
    public final l_2 callback;

    public ScanResultTask(ScannerSession owner, int resultCode, Intent intent, l_2 callback) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.data = intent;
        this.callback = callback;
    }

    @Override
    public final void run() {
        GmsDocumentScanningResult gmsDocumentScanningResult = null;
        ScannerSession scannerSession = this.owner;
        Intent intent = this.data;
        Uri uri = null;
        l_2 resultCallback = this.callback;
        try {
            // -1 is Activity.RESULT_OK
            if (this.resultCode == -1 && intent != null) {
                List parcelableArrayListExtra = intent.getParcelableArrayListExtra("uri_array_extra_result_image_uris");
                Uri pdfUri = intent.getParcelableExtra("uri_extra_result_pdf_uri");
                // The page count falls back to 0 when the extra is missing.
                int intExtra = intent.getIntExtra("int_extra_result_page_count", 0);
                ArrayList arrayList = new ArrayList();
                // An absent or empty image list leaves arrayList empty rather than null. A result
                // can then still be built with no pages, for example from the PDF alone.
                if (parcelableArrayListExtra != null && !parcelableArrayListExtra.isEmpty()) {
                    Iterator iterator = parcelableArrayListExtra.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Uri savedUri = scannerSession.persist((Uri) iterator.next(), ".jpg");
                        if (savedUri != null) {
                            arrayList.add(savedUri);
                        } else {
                            // one page that cannot be saved fails the whole result
                            arrayList = null;
                            break;
                        }
                    }
                }
                if (arrayList != null) {
                    // If a PDF is present but cannot be saved, no result is built and the failure
                    // branch runs. With no PDF, uri stays null and the result carries no PDF.
                    if (pdfUri != null) {
                        uri = scannerSession.persist(pdfUri, ".pdf");
                        if (uri != null) {
                            gmsDocumentScanningResult = GmsDocumentScanningResult.d(arrayList, uri, intExtra);
                        }
                    } else {
                        gmsDocumentScanningResult = GmsDocumentScanningResult.d(arrayList, uri, intExtra);
                    }
                }
            }
            // Null here covers a non-OK result code, a null intent and any failed save.
            if (gmsDocumentScanningResult == null) {
                resultCallback.b(new IllegalStateException("Failed to handle result"));
            } else {
                resultCallback.c(gmsDocumentScanningResult);
            }
        } catch (Throwable throwable) {
            if (intent != null) {
                scannerSession.deleteSession(intent.getStringExtra("string_extra_session_id"));
            }
            // Rethrows after the cleanup above, so the session is deleted exactly once whether or
            // not an exception escapes.
            throw throwable;
        }
        if (intent != null) {
            scannerSession.deleteSession(intent.getStringExtra("string_extra_session_id"));
        }
    }
}
