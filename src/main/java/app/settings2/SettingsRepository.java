/*
 * Synchronous store for the settings and terms payloads, with a get and save pair for each and one
 * clear call.
 */
package app.settings2;

import com.belrano.data.models.settings.SettingsData;
import com.belrano.data.models.settings.TermsData;

public interface SettingsRepository {
    SettingsData getSettings();

    void saveSettings(SettingsData data);

    TermsData getTerms();

    void saveTerms(TermsData data);

    void clear();
}
