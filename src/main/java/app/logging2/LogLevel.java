/*
 * Mirrors LoggingLevel one to one: each constant wraps the LoggingLevel value of the same name,
 * exposed through getLevel$verify_release.
 */
package app.logging2;

import app.logging.LoggingLevel;

public enum LogLevel {
    Error(LoggingLevel.Error),
    Info(LoggingLevel.Info),
    Networking(LoggingLevel.Networking),
    Debug(LoggingLevel.Debug),
    All(LoggingLevel.All);
    
    private final LoggingLevel level;

    LogLevel(LoggingLevel level) {
        this.level = level;
    }

    public final LoggingLevel getLevel$verify_release() {
        return this.level;
    }
}
