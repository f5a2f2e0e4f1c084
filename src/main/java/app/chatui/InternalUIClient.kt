/*
 * Implements UIClient for messaging from one UIConfiguration: it creates the chat view and
 * launcher objects from that configuration and starts the messaging activity. Icons are the
 * defaults and color schemes are null; the launcher config and event handler are read from private
 * fields through launcherConfig and eventHandler.
 */
package app.chatui

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ui.resources2.AttrIds
import app.ui.resources2.LauncherConfig
import com.salesforce.android.smi.ui.MessagingInappActivity
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import java.util.logging.Level
import java.util.logging.Logger
import theme.Icons
import theme.getDefaultIcons
import ui.theme.SMIColorSchemes
import core.BusinessHoursSource
import core.ConversationService

@MessagingInternal
class InternalUIClient private constructor(
    override val configuration: UIConfiguration
) : UIClient {

    companion object Factory {
        private val className = InternalUIClient::class.java.name
        private val logger: Logger = Logger.getLogger(className)

        /**
         * The constructor is private, so this is how a client is built; each call logs the
         * configuration at INFO and returns a new instance.
         */
        fun create(
            configuration: UIConfiguration,
        ): UIClient {
            logger.log(Level.INFO, "Creating new UIClient instance\n$configuration")
            return InternalUIClient(configuration)
        }
    }

    val uiDelegate: Icons = getDefaultIcons()
    val chatState: SMIColorSchemes? = null

    private var navigation : LauncherConfig = LauncherConfig.createDefault()

    private var exitListener : ((List<PreChatField>) -> List<PreChatField>)? = null

    override fun createChatView(context: Context): BusinessHoursSource =
        BusinessHoursSource.factory().create(context, configuration)

    /**
     * Calls createChatView again, so each launcher comes from a fresh BusinessHoursSource, not one
     * shared with an earlier createChatView call.
     */
    override fun createChatLauncher(context: Context): ConversationService =
        createChatView(context).createConversationService(configuration.conversationId)

    override val launcherConfig: LauncherConfig
        get() = navigation

    /**
     * The configuration travels in the intent; animations are overridden only when context is an
     * Activity, with the per-direction API on Android 14 and newer and the deprecated call below
     * that.
     */
    override fun initialize(context: Context) {
        context.startActivity(createIntent(context))
        (context as? Activity)?.run {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, AttrIds.enterAnimation, AttrIds.exitAnimation)
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, AttrIds.enterAnimation, AttrIds.exitAnimation)
            } else {
                @Suppress("DEPRECATION")
                overridePendingTransition(AttrIds.enterAnimation, AttrIds.exitAnimation)
            }
        }
    }

    override val eventHandler : ((List<PreChatField>) -> List<PreChatField>)? get() = exitListener

    fun createIntent(context: Context): Intent =
        Intent(context, MessagingInappActivity::class.java).putExtra("configuration", configuration)
}
