/*
 * The frequencies a FrequencyAlertEntity can carry: weekly, monthly or daily.
 */
package app.notifications.model

enum class FrequencyEntity {
    WEEKLY,
    MONTHLY,
    DAILY,
}
