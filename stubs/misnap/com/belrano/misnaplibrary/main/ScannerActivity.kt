// Stands in for the Mitek MiSnap check capture screen (camera, analyzer, help): hands back the image file named by the "misnap.image" system property (default stubs/server/check.png) as the captured side.
package com.belrano.misnaplibrary.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.io.File

class ScannerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = File(System.getProperty("misnap.image") ?: "stubs/server/check.png")
        if (image.isFile) {
            val result = ScannerActivityResultContract.ScanResult.Success(image.readBytes(), false)
            setResult(RESULT_OK, Intent().putExtra("extra_result_image_data", result))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
