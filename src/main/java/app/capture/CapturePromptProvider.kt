/*
 * Turns the scanner mode fixed at construction into user-facing text for a capture screen:
 * instruction text, a title and a message for a failed frame check. Each method branches on that
 * same mode and reads string resources through the held context. Instructions for the back side
 * are assembled through the caller-supplied TextBuilder, while the other text comes straight from
 * resources. Frame checks with no message yield an empty string rather than null.
 */
package app.capture

import android.content.Context
import app.capture2.TextBuilder
import com.belrano.app.R
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScannerMode
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult

/**
 * Provides instructions, titles and frame-check messages for the current [ScannerMode].
 */
class CapturePromptProvider(
    private val context: Context,
    private val scannerMode: ScannerMode
) : InstructionsProvider {

    /**
     * Returns the instructions text based on the current [ScannerMode]
     */
    override fun getInstructionsText(
        initial: Boolean,
        spannableTextProvider: TextBuilder
    ) = when (scannerMode) {
        ScannerMode.CHECK_FRONT -> {
            // The initial flag picks between the first-time prompt and the after-cancel prompt.
            if (initial) this.context.getString(
                R.string.mitek_dialog_message_front_initial
            ) else this.context.getString(
                R.string.mitek_dialog_message_front_after_cancel
            )
        }
        ScannerMode.CHECK_BACK -> {
            // Two resource strings are joined in order, with the second passed a true flag, so the
            // TextBuilder decides how each part is rendered; the function's inferred result type
            // is the common supertype of this branch and the front branch's String.
            spannableTextProvider.join(
                TextBuilder.AppendableItem(
                    this.context.getString(
                        R.string.instructions_check_back_prefix
                    ),
                    false
                ),
                TextBuilder.AppendableItem(this.context.getString(R.string.instructions_check_back_bold), true)
            )
        }
    }

    /**
     * Returns the title based on the current [ScannerMode]
     */
    override fun getTitle(): String {
        // This when covers each ScannerMode with no else branch, so adding a new mode stops
        // compilation here and in the other methods until the new mode is handled.
        return when (scannerMode) {
            ScannerMode.CHECK_FRONT -> context.getString(
                R.string.document_type_check_front
            )
            ScannerMode.CHECK_BACK -> context.getString(
                R.string.document_type_check_back
            )
        }
    }

    /**
     * Returns the message for a failed frame check, or an empty string if none is shown.
     */
    override fun describeFrameChecks(frameCheck: MiSnapAnalyzerResult.FrameChecks) =
        context.run {
            // A value of 0 marks "no message", since 0 is never a valid Android resource id.
            val resourceId = when (frameCheck) {
                MiSnapAnalyzerResult.FrameChecks.BAD_ORIENTATION,
                MiSnapAnalyzerResult.FrameChecks.EXTRACTION_CONFIDENCE,
                MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE -> 0
                // The wrong-document message also depends on the side being captured; for example,
                // CHECK_BACK yields the back-side variant.
                MiSnapAnalyzerResult.FrameChecks.WRONG_DOCUMENT ->
                    when (scannerMode) {
                        ScannerMode.CHECK_FRONT -> R.string.mitek_attempt_failure_wrong_document_front
                        ScannerMode.CHECK_BACK -> R.string.mitek_attempt_failure_wrong_document_back
                    }
                MiSnapAnalyzerResult.FrameChecks.LOW_CONTRAST -> R.string.mitek_attempt_failure_low_contrast
                MiSnapAnalyzerResult.FrameChecks.BUSY_BACKGROUND -> R.string.mitek_attempt_failure_busy_background
                MiSnapAnalyzerResult.FrameChecks.GLARE -> R.string.mitek_attempt_failure_glare
                MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL -> R.string.mitek_attempt_failure_horizontal_minfill
                MiSnapAnalyzerResult.FrameChecks.MAX_SKEW_ANGLE -> R.string.mitek_attempt_failure_max_skew_angle
                MiSnapAnalyzerResult.FrameChecks.MAX_BRIGHTNESS -> R.string.mitek_attempt_failure_max_brightness
                MiSnapAnalyzerResult.FrameChecks.MIN_BRIGHTNESS -> R.string.mitek_attempt_failure_min_brightness
                MiSnapAnalyzerResult.FrameChecks.MIN_PADDING -> R.string.mitek_attempt_failure_min_padding
                MiSnapAnalyzerResult.FrameChecks.ROTATION_ANGLE -> R.string.mitek_attempt_failure_rotation_angle
                MiSnapAnalyzerResult.FrameChecks.SHARPNESS -> R.string.mitek_attempt_failure_sharpness
            }
            // For example, GLARE resolves to its resource string, while BAD_ORIENTATION returns ""
            // without reading resources.
            if (resourceId == 0) "" else getString(resourceId)
        }
}
