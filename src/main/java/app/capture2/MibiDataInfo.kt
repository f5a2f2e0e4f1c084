/*
 * Holds metadata for one capture, deriving string codes from isAutoMode and a JSON array of
 * warning names.
 */
package app.capture2

import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Data class equality and copy cover every constructor value, including the private warnings list.
 */
data class MibiDataInfo(
    private val _warnings: List<MiSnapAnalyzerResult.FrameChecks>,
    val mibiOrientationData: MiSnapOrientation.OrientationData,
    val isAutoMode: Boolean,
    val docType: String?,
    val torchMode: TorchMode,
    val imageWidth: Int,
    val imageHeight: Int,
    val isAutoFocusSupported: Boolean,
    val isVideoFocusSupported: Boolean,
    val isPictureFocusSupported: Boolean,
    val versionName: String,
    val miSnapParams: JSONObject?,
) {
    /**
     * modeCode, resultName and captureType all follow isAutoMode, so they always agree with one
     * another.
     */
    val modeCode: String = if (isAutoMode) {
        "1"
    } else {
        "0"
    }

    val resultName: String = if (isAutoMode) {
        "SuccessVideo"
    } else {
        "SuccessStillCamera"
    }

    /**
     * The array is built once at construction from each frame check's enum name, keeping list
     * order and duplicates.
     */
    val warningsJson: JSONArray = JSONArray().apply {
        _warnings.forEach { frameCheck ->
            put(frameCheck.name)
        }
    }
    val captureType: String = if (isAutoMode) "MT" else "ST"

    enum class TorchMode {
        ON,
        OFF,
        NA
    }
}
