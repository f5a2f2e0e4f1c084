/*
 * Runs the support chat end to end against MessagingServer. The test builds the core and UI
 * configurations from SalesForceConfigurations and registers a remote configuration with two
 * visible and three hidden pre-chat fields. It then joins TelleTixStateComputer and
 * DorveNoFormViewModel through the shared status flow. The form's submit callback sets status to
 * Submitted; the computer then emits DorveNoSubmitted, and its callback sends the pre-chat values
 * to the server. The test checks the form's field errors, the exact sequence of screen states, the
 * values the server received, and the feed after a sent message and an agent reply.
 */
package app.dorveno

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account3.SessionApi
import app.accounts.convert.getDisplayText
import app.accounts.convert.getSessionStore
import app.accounts.convert.toEntryItem
import app.chatui.EntryWrapper
import app.crashreport.ErrorReporter
import app.debitcard.eventually
import app.messaging.SalesForceConfigurations
import app.telletix.TelleTixStateComputer
import app.telletix.TelleTixStateComputer.ScreenState
import bankserver.BankApi
import com.belrano.data.network.errors.BVError
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.prechat.InternalPreChatField
import com.salesforce.android.smi.network.data.domain.prechat.Labels
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.DorveNoConfiguration
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import core.BusinessHoursSource
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import messagingserver.MessagingServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Fill the pre-chat form, open the conversation, send a message and see the agent's answer. */
@RunWith(RobolectricTestRunner::class)
class ChatWithSupportTest {
    @get:Rule val bank = BankApi()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A no-op reporter: errors passed to it are dropped, so only the assertions decide the
     * outcome.
     */
    private val reporter = object : ErrorReporter {
        override fun clear() = Unit
        override fun logMessage(str: String) = Unit
        override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
    }

    @Test
    fun preChatThenMessageAndAnswer() = runBlocking {
        val question = InternalPreChatField("Question", 0, Labels("Your question"), PreChatFieldType.Text, true, 80)
        val phone = InternalPreChatField("Phone", 1, Labels("Phone"), PreChatFieldType.Phone, false, 20)
        // The hidden fields are numbered 0 to 2 and marked isHidden. Email and Product are later
        // checked on the server with the values given to setDorveNoDetails.
        val hidden = listOf("Email", "Product", "Platform").mapIndexed { i, name ->
            InternalPreChatField(name, i, Labels(name), PreChatFieldType.Text, false, 80, isHidden = true)
        }
        val configurations = SalesForceConfigurations(context, reporter, bank.create(SessionApi::class.java))
        val core = configurations.createCoreConfiguration()
        // The server serves this configuration under the core configuration's developerName, so
        // fetchRemoteConfig below returns the two visible and three hidden fields.
        MessagingServer.configure(core.developerName, RemoteConfiguration(listOf(DorveNoConfiguration(listOf(question, phone), hidden))))
        val conversationId = UUID.randomUUID()
        val uiConfiguration = configurations.createUiConfiguration(core, conversationId)
        configurations.setDorveNoDetails(uiConfiguration, "sam@acme.example", "Checking")
        val coreClient = BusinessHoursSource.factory().create(context, uiConfiguration)
        val service = coreClient.createConversationService(conversationId)
        // A failed fetch ends the test here with a ClassCastException.
        val remoteConfig = coreClient.fetchRemoteConfig() as Result.Success

        // The chat's state machine and the pre-chat form, joined as the chat feed joins them.
        val status = MutableStateFlow(DorveNoSharedState.SubmissionStatus.Unsubmitted)
        // The collector appends on Dispatchers.IO while the test thread reads lastOrNull and
        // toList. The copy-on-write list allows this without a ConcurrentModificationException.
        val states = java.util.concurrent.CopyOnWriteArrayList<ScreenState>()
        val scope = CoroutineScope(Dispatchers.IO)
        val computer = TelleTixStateComputer()
        // The callback sends the pre-chat submission only when the computed state is
        // DorveNoSubmitted. Nothing reaches the server while the form is still invalid.
        computer.combineStates(flowOf(remoteConfig), service.getEntries(), status, flowOf(chat.feed.TelleTixPagingState())) { state ->
            if (state == ScreenState.DorveNoSubmitted) service.submitDorveNo(remoteConfig.data, true)
        }.onEach { states += it }.launchIn(scope)
        // The form's completion lambda is the only code that moves status to Submitted. That
        // change is what moves the state computer past the pre-chat screen.
        val form = DorveNoFormViewModel(flowOf(remoteConfig), service.getEntries(), DorveNoViewMode.ConversationStart, null) {
            status.value = DorveNoSharedState.SubmissionStatus.Submitted
        }
        // Two displayed fields means the three hidden fields are not shown. The computer must also
        // have reached the pre-chat screen before any input is set.
        eventually { form.displayedFields.value.size == 2 && states.lastOrNull() == ScreenState.DorveNo }

        // Mistakes the form checks for: an empty required field, then a wrong phone number.
        phone.userInput = "call me"
        // Each attempt calls submit and then submitForm, the same pair both times. Here the
        // question is empty and the phone field holds "call me".
        form.submit()
        form.submitForm()
        assertEquals(PreChatErrorType.RequiredField, question.errorType)
        assertEquals(PreChatErrorType.PhoneFormat, phone.errorType)
        // Status stays Unsubmitted, so the failed attempt did not run the completion lambda.
        assertEquals(DorveNoSharedState.SubmissionStatus.Unsubmitted, status.value)

        question.userInput = "Why was my card declined?"
        phone.userInput = "+1 555 0100"
        form.submit()
        form.submitForm()
        eventually { states.lastOrNull() == ScreenState.TelleTix }
        // The list holds exactly three states, so the rejected attempt added no extra pre-chat
        // state and the submission was not repeated.
        assertEquals(listOf(ScreenState.DorveNo, ScreenState.DorveNoSubmitted, ScreenState.TelleTix), states.toList())
        // The !! fails the test if the server never received pre-chat values for this
        // conversation.
        val opened = MessagingServer.preChatValues(conversationId)!!
        assertEquals("Why was my card declined?", opened["Question"])
        assertEquals("sam@acme.example", opened["Email"])
        assertEquals("Checking", opened["Product"])

        val sent = service.getSessionStore().sendText("Hello, is anyone there?") as Result.Success
        val agent = CoreParticipant(subject = "agent-7", isLocal = false, role = "Agent", displayName = "Dana")
        // The reply is pushed from the server as a non-local agent entry with a later timestamp
        // than the message sent above.
        MessagingServer.send(
            CoreConversationEntry(
                conversationId, "reply-1", ConversationEntryType.Message,
                EntryPayload.MessagePayload("reply-1", Message.StaticContentMessage(id = "reply-1", content = StaticContentFormat.TextFormat("Hi, I'm Dana. Let me check."))),
                agent, agent.displayName, System.currentTimeMillis(),
            )
        )
        val feed = service.entries().map { it.toEntryItem() }
        // The assertion expects the later agent reply first and the earlier sent text second.
        assertEquals(listOf("Hi, I'm Dana. Let me check.", "Hello, is anyone there?"), feed.map { it.getDisplayText() })
        assertTrue(feed.all { it is EntryWrapper.EntryVariantB })
        assertTrue(feed[1].localSender)
        assertFalse(feed[0].localSender)
        // The entry returned by sendText must be the same feed item, matched by entryId, not a
        // separate copy.
        assertEquals((sent.data as CoreConversationEntry).entryId, feed[1].entryId)
        // Cancelling the scope stops the state collector running on Dispatchers.IO.
        scope.cancel()
    }
}
