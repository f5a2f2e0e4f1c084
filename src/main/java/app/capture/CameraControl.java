/*
 * Forwards help-screen actions and switches automatic capture on or off.
 */
package app.capture;

import com.belrano.misnaplibrary.help.HelpFragment;

public interface CameraControl {
    void onHelpAction(HelpFragment.HelpAction helpAction);

    void setAutoCapture(boolean z);
}
