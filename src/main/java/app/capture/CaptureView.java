/*
 * Contract for a capture view. Eleven getters expose DataStream values for the auto-capture,
 * progress, document, error, frame, help, instruction, loading, result, session and torch states.
 * Two boolean queries report whether capture is active and whether processing is under way. The
 * remaining methods push commands, text and display options into the view.
 */
package app.capture;

import display.DisplayOptions;
import flows.DataStream;
import result.ResultData;

public interface CaptureView {
    DataStream getAutoCaptureState();

    DataStream getCaptureProgress();

    DataStream getDocumentState();

    DataStream getErrorState();

    DataStream getFrameState();

    DataStream getHelpState();

    DataStream getInstructionState();

    DataStream getLoadingState();

    DataStream getResultState();

    DataStream getSessionState();

    DataStream getTorchState();

    boolean isCaptureActive();

    boolean isProcessing();

    void clear();

    void setCaptureToggle(CaptureToggle captureToggle);

    void reset();

    void setAutoCapture(boolean z);

    void setFlashEnabled(boolean z);

    void setInstructionText(CharSequence charSequence);

    void setOverlay(boolean z, boolean z2, int i);

    void setStatusText(String str);

    void setTorch(boolean z);

    void showMessage(String str);

    void showResult(int i, int i2, ResultData resultData, DisplayOptions displayOptions);
}
