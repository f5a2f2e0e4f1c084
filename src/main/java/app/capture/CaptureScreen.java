package app.capture;

import flows.DataStream;

/**
 * Handles screen lifecycle, capture results and toggles, each with a frame or result index.
 */
public interface CaptureScreen {
    void dismiss();

    void retry();

    void close();

    void onCaptured(CaptureResult.Captured captured, int i);

    void onFrameProcessed(FrameUpdate.ProcessedFrame processedFrame, int i);

    DataStream getCaptureFlow();

    DataStream getCaptureState();

    /**
     * The boolean goes with the toggle, so implementations define what it switches.
     */
    void applyCaptureToggle(CaptureToggle captureToggle, boolean z);

    void setLoading(boolean z);

    void setMode(CaptureMode captureMode);

    void setOverlayVisible(boolean z);

    void setTorchEnabled(boolean z);
}
