package renvomex;

/**
 * Supplies the RenvomexDisclaimerUiState that a screen renders.
 */
public interface SettingsProvider {
    RenvomexDisclaimerUIState getSettings();
}
