// Stands in for Mitek MiSnap's frame analyzer (com.miteksystems.misnap.analyzer.MiSnapAnalyzer): every non-empty frame passes all checks.
package com.miteksystems.misnap.analyzer

import android.content.Context
import org.json.JSONObject

class MiSnapAnalyzer(
    context: Context,
    private val parameters: JSONObject?,
    private var frameOrientation: Int,
    private var deviceOrientation: Int,
    debug: Boolean,
) {
    private var initialized = false

    fun init(): Boolean {
        initialized = true
        return true
    }

    fun deinit() {
        initialized = false
    }

    fun setOrientation(frameOrientation: Int, deviceOrientation: Int) {
        this.frameOrientation = frameOrientation
        this.deviceOrientation = deviceOrientation
    }

    /**
     * Only checks that the frame is non-empty and has positive width and height, ignoring its
     * pixels and rotationDegrees, whereas MiSnap's analyzer judges the image itself.
     */
    fun analyze(frame: ByteArray, width: Int, height: Int, rotationDegrees: Int): MiSnapAnalyzerResult =
        result(frame.isNotEmpty() && width > 0 && height > 0)

    fun onManualPictureTaken(picture: ByteArray): MiSnapAnalyzerResult = result(picture.isNotEmpty())

    private fun result(documentFound: Boolean): MiSnapAnalyzerResult {
        check(initialized) { "MiSnapAnalyzer used before init()" }
        val failed = if (documentFound) emptyList() else listOf(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE)
        return MiSnapAnalyzerResult(failed, extraInfo = parameters?.optString("DocType").orEmpty())
    }
}
