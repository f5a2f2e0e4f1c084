/*
 * Screen-side capture contract: commands to dismiss, retake, capture, preview or show errors, and
 * setters for mode, loading, overlay and torch. It also exposes two MutableStateFlows that holders
 * can both read and write.
 */
package app.capture;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface CaptureScreen {
    void dismiss();

    void retake();

    void capture();

    void showPreview(CaptureResult.Captured captured, int i);

    void showError(FrameResult.ProcessedFrame processedFrame, int i);

    MutableStateFlow<ScannerState> getCaptureFlow();

    MutableStateFlow<CameraConfigState> getCaptureState();

    void applyMode(CaptureToggle captureToggle, boolean z);

    void setLoading(boolean z);

    void setMode(CaptureMode captureMode);

    void setOverlayVisible(boolean z);

    void setTorchEnabled(boolean z);
}
