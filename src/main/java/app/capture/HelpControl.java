/*
 * Opens, closes and selects a help type on a help screen.
 */
package app.capture;

import com.belrano.misnaplibrary.help.HelpFragment;

public interface HelpControl {
    void openHelp();

    void closeHelp();

    void selectHelp(HelpFragment.HelpType helpType);
}
