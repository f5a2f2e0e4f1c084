/*
 * Turns incoming Android intents into app deep-link URIs and passes them to UI collectors.
 * handleIntent tries an MFA push payload, then a chat conversation, then a raw deep_link extra,
 * building URIs from Page routes through reflection. Each resolved link goes to readinessFlow, and
 * a link that arrives with no subscriber is also parked in pendingUri. observeDeepLinks replays
 * the parked link when collection starts and forwards every link to deepLinkFlow, so deepLinkFlow
 * receives links only while observeDeepLinks is being collected.
 */
package deeplinks

import analytics.events2.PushNotificationEvents
import android.net.Uri
import androidx.core.net.toUri
import com.belrano.app.ui.navigation.Page
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.instanceParameter
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.infoBanner
import app.logging.FlowCombine.newDropLatestFlow
import app.util.isNotNullOrEmpty

class DeepLinkHandler(
    private val analyticsEvents: PushNotificationEvents
) {
    companion object {
        /**
         * Substring match, so any last path segment containing "home" counts.
         */
        fun isHomeLink(deepLink: Uri): Boolean {
            return deepLink.lastPathSegment?.contains("home") == true
        }

        fun isMfaPushDialogLink(deepLink: Uri): Boolean {
            return deepLink.lastPathSegment?.contains("mfa_push_dialog") == true
        }
    }

    private val readinessFlow = newDropLatestFlow<Uri>()
    private val pendingUri = AtomicReference<Uri?>()
    val deepLinkFlow = newDropLatestFlow<Uri>()

    /**
     * The parked link is emitted inside onStart, before upstream values, and is cleared only after
     * being emitted.
     */
    fun observeDeepLinks(): Flow<Uri> = readinessFlow.onStart {
        // Replay a link that arrived before anyone was collecting
        pendingUri.get()?.let {
            emit(it)
            pendingUri.set(null)
        }
    }.onEach {
        // Clears the parked link once any link has been delivered live, so a later collector does
        // not replay a stale link.
        pendingUri.set(null)
    }.onEach {
        // This is the only path into deepLinkFlow.
        emitToDeepLinkFlow(it)
    }

    private fun emitToDeepLinkFlow(uri: Uri) {
        deepLinkFlow.tryEmit(uri)
    }

    /**
     * Appends each property as key=value joined by '&'. For example, properties a=1 and b="x" give
     * "route?a=1&b=x". Values are inserted through toString without encoding.
     */
    private fun buildRoute(page: Page): String {
        val arguments = getPageArguments(page)
        if (arguments.isEmpty()) return page.route

        val builder = StringBuilder()
        for ((key, value) in arguments) {
            val isSupportedType = when (value) {
                is Int,
                is String,
                is Long,
                is Float,
                is Boolean -> true

                else -> false
            }

            // Any other value type throws IllegalArgumentException.
            require(isSupportedType) {
                "Illegal instance value,(key: $key , value : ${value::class} ), not supported type for passing argument"
            }

            builder.append("$key=$value&")
        }
        return "${page.route}?${builder.removeSuffix("&")}"
    }

    /**
     * Reads every declared property, including private ones, made accessible first; a null
     * property value throws here.
     */
    private fun getPageArguments(page: Page): Map<String, Any> {
        return page::class.declaredMemberProperties.map {
            it.isAccessible = true
            it
        }.sortedWith(ParameterOrderComparator()).associate { it.name to it.call(page)!! }.toMap()
    }

    private class ParameterOrderComparator : Comparator<KProperty1<*, *>> {
        override fun compare(o1: KProperty1<*, *>, o2: KProperty1<*, *>): Int {
            return compareValues(o1.instanceParameter?.index, o2.instanceParameter?.index)
        }
    }

    /**
     * Keeps the link only when its scheme is bvapp; otherwise the result is null.
     */
    private fun parseDeepLink(intent: android.content.Intent): Uri? =
        Uri.parse(intent.getStringExtra("deep_link")).takeIf {
            it?.scheme == "bvapp"
        }

    /**
     * The route is built only when twi_action is non-empty; missing sid extras become empty
     * strings.
     */
    private fun parseMfaPushLink(intent: android.content.Intent): Uri? {
        val action = intent.getStringExtra("twi_action")
        val factorSid = intent.getStringExtra("factor_sid").orEmpty()
        val challengeSid =
            intent.getStringExtra("challenge_sid").orEmpty()

        return if (action.isNotNullOrEmpty()) {
            "bvapp://app.example/${
                buildRoute(
                    Page.MFAPush(
                        factorSid,
                        challengeSid
                    )
                )
            }".toUri()
        } else {
            null
        }
    }

    private fun parseChatLink(intent: android.content.Intent): Uri? {
        val conversationId = intent.getStringExtra("conversation_id")
            ?.takeIf { it.isNotNullOrEmpty() }
        return conversationId?.let {
            "bvapp://app.example/${
                buildRoute(
                    Page.Chat(it)
                )
            }".toUri()
        }
    }

    /**
     * Priority is MFA push, then chat, then deep_link; the first non-null wins.
     */
    private fun resolveDeepLink(intent: android.content.Intent?): Uri? {
        if (intent == null) return null
        return parseMfaPushLink(intent)
            ?: parseChatLink(intent)
            ?: if (intent.hasExtra("deep_link")) {
                parseDeepLink(intent)
            } else {
                null
            }
    }

    /**
     * Unresolvable or null intents are ignored without logging or analytics.
     */
    fun handleIntent(intent: android.content.Intent?) {
        val deepLink = resolveDeepLink(intent)
        if (deepLink != null) {
            infoBanner("Received deeplink = $deepLink")
            analyticsEvents.trackTap(deepLink.toString())
            readinessFlow.tryEmit(deepLink)
            // No collector yet: keep the link until observeDeepLinks starts
            if (readinessFlow.subscriptionCount.value == 0) {
                pendingUri.set(deepLink)
            }
        }
    }
}
