/*
 * Starts the New Relic agent with a caller-supplied token, using the application context.
 */
package analytics2

import android.content.Context
import com.newrelic.agent.android.NewRelic

object NewRelicInitializer {

    fun start(token: String, context: Context) {
        NewRelic.withApplicationToken(
                token
        ).start(context.applicationContext)
    }
}
