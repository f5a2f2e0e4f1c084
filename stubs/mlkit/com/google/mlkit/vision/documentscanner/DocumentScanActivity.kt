// Stands in for ML Kit's scanner screen: copies the image file named by the "mlkit.scan.image" system property (default stubs/server/bill.png, a scanned bill) into the cache as the scanned page.
package com.google.mlkit.vision.documentscanner

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File

class DocumentScanActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = File(System.getProperty("mlkit.scan.image") ?: "stubs/server/bill.png")
        if (image.isFile) {
            val page = File(cacheDir, "scan-${System.currentTimeMillis()}.${image.extension}")
            image.copyTo(page, overwrite = true)
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(GmsDocumentScanningResult.EXTRA_PAGES, arrayListOf(Uri.fromFile(page))))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
