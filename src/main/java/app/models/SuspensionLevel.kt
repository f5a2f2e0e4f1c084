/*
 * Names how severe a suspension is: hard, soft or unknown.
 */
package app.models

enum class SuspensionLevel {
    Hard,
    Soft,
    Unknown
}
