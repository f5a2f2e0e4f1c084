/*
 * Ties analytics to a user through identify, which takes a UserEntity.
 */
package analytics.session

import app.models.UserEntity

interface AnalyticsSession {
    fun identify(user: UserEntity)
}
