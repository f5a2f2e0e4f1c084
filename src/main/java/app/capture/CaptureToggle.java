/*
 * Three capture-toggle states; each one answers true to exactly one of isAutoMode and
 * isManualMode.
 */
package app.capture;

import kotlin.collections.SetsKt;

public enum CaptureToggle {
    AUTO_ONLY,
    TOGGLE_AUTO_SELECTED,
    TOGGLE_MANUAL_SELECTED;

    public final boolean isAutoMode() {
        // A new two-element set is built on every call.
        return SetsKt.setOf(new CaptureToggle[]{AUTO_ONLY, TOGGLE_AUTO_SELECTED}).contains(this);
    }

    public final boolean isManualMode() {
        return this == TOGGLE_MANUAL_SELECTED;
    }
}
