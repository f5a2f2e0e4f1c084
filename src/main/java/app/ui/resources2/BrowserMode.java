package app.ui.resources2;

/**
 * Enum with two constants: ExternalBrowser (ordinal 0) and InlineBrowser (ordinal 1).
 */
public enum BrowserMode {
    ExternalBrowser,
    InlineBrowser
}
