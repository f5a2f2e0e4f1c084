// Stands in for ML Kit's document scanning result (not served): the pages DocumentScanActivity put in its result intent.
package com.google.mlkit.vision.documentscanner

import android.content.Intent
import android.net.Uri

class GmsDocumentScanningResult(val pages: List<Page>?) {

    class Page(val imageUri: Uri)

    companion object {
        internal const val EXTRA_PAGES = "com.google.mlkit.vision.documentscanner.PAGES"

        @JvmStatic
        fun fromActivityResultIntent(intent: Intent?): GmsDocumentScanningResult? {
            val uris = intent?.getParcelableArrayListExtra(EXTRA_PAGES, Uri::class.java) ?: return null
            return GmsDocumentScanningResult(uris.map(::Page))
        }
    }
}
