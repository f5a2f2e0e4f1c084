// Stands in for the Mitek MiSnap check capture screen (camera preview and frame analysis): the image file named by the "misnap.image" system property (default stubs/server/check.png) is the captured frame, which the app's ScannerViewModel and ScanResultFragment process and hand back.
package com.belrano.misnaplibrary.main

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.capture2.MiSnapOrientation
import app.capture2.MibiDataInfo
import app.scanner.ScannerViewModel
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ErrorReason
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScannerMode
import com.belrano.misnaplibrary.result.ScanResultFragment
import com.miteksystems.misnap.params.BaseParamMgr
import com.miteksystems.misnap.params.DocType
import java.io.File
import scanresult.ActivityResultRouter

class ScannerActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mode = ScannerMode.fromOrdinal(intent.getIntExtra("extra_param_scanner_mode", -1))
        val image = File(System.getProperty("misnap.image") ?: "stubs/server/check.png")
        val bytes = if (image.isFile) image.readBytes() else null
        val bitmap = if (bytes != null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size) else null
        if (mode == null || bytes == null || bitmap == null) {
            ActivityResultRouter(this).returnError(
                ErrorReason.CameraInit(if (mode == null) "Invalid Mode was provided" else "No camera image")
            )
            return
        }
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction().add(container.id, ScanResultFragment()).commitNow()
        val docType = DocType(if (mode == ScannerMode.CHECK_FRONT) "CheckFront" else "CheckBack")
        val info = MibiDataInfo(
            emptyList(),
            MiSnapOrientation.from(resources.configuration.orientation),
            true,
            docType.name,
            MibiDataInfo.TorchMode.NA,
            bitmap.width,
            bitmap.height,
            false,
            false,
            false,
            "stand-in",
            BaseParamMgr.getDefaultParameters(docType),
        )
        ViewModelProvider(this)[ScannerViewModel::class.java].onFrameCaptured(
            bitmap,
            bytes,
            info,
            intent.getBooleanExtra("extra_param_allow_result_image_recycling", false),
        )
    }
}
