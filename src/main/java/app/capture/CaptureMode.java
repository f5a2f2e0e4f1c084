/*
 * Two capture modes, automatic or manual, passed to CaptureScreen.setMode.
 */
package app.capture;

public enum CaptureMode {
    AUTO,
    MANUAL
}
