package app.intent

import android.content.Intent
import app.flow.newDropLatestFlow
import fm.y_2

class IntentHolder : ShareHandler {

    /**
     * Sends and observers share this one store, reached only through shareTarget.
     */
    private val store = newDropLatestFlow<Intent>()

    override fun handleIntent(intent: Intent) {
        shareTarget.b(intent)
    }

    override val shareTarget: y_2<Intent>
        get() = store

}
