package app.logging

/**
 * How much the app logs, from errors only to everything.
 */
enum class LoggingLevel {
    Error,
    Info,
    Networking,
    Debug,
    All,
}
