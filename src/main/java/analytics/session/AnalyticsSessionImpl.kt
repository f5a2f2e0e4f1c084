package analytics.session

import app.models.UserEntity
import com.belrano.data.models.analyticsproperies.AnalyticsProperties

/**
 * The analytics session of the signed-in user: identify starts it for the user, with the
 * properties built at that moment.
 */
class AnalyticsSessionImpl(
    private val buildAnalyticsProperties: () -> AnalyticsProperties,
) : AnalyticsSession {

    var visitorId: String? = null
        private set

    var visitorData: Map<String, Any?> = emptyMap()
        private set

    override fun identify(user: UserEntity) {
        visitorId = user.slug
        visitorData = buildAnalyticsProperties().toMap()
    }
}
