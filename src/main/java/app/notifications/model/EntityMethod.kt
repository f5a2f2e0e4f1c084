/*
 * The delivery methods, email or push, that alert delivery states are keyed by.
 */
package app.notifications.model

enum class EntityMethod {
    EMAIL,
    PUSH,
}
