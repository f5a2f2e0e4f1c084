/*
 * Drives one conversation end to end. A core client and conversation service are created, and the
 * user's form, text and photo are sent. An agent reply carrying a client menu is then injected. A
 * snapshot of the entries is wrapped in a paging state and handed to ConversationOptionsViewModel,
 * whose search, menu and navigation callbacks are checked against the service and a recorded list
 * of destinations. TranscriptViewModel is loaded before and after the conversation has text, and
 * AttachmentViewModel is opened with the uploaded photo second in its list.
 */
package chat.options

import android.content.Context
import android.graphics.BitmapFactory
import androidx.paging.ItemSnapshotList
import androidx.test.core.app.ApplicationProvider
import app.accounts.convert.getDisplayText
import app.accounts.convert.getSessionStore
import app.accounts.convert.toEntryItem
import app.debitcard.eventually
import app.ui.resources2.ConversationFeedItem
import app.ui.resources2.LauncherConfig
import chat.feed.TelleTixPagingState
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantClientMenu
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import core.BusinessHoursSource
import java.io.File
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import messagingserver.MessagingServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import renveNor.AttachmentViewModel
import welrenix.TranscriptViewModel

/** The feed's options — search the conversation, the agent's menu, the transcript — and an attachment in the viewer. */
@RunWith(RobolectricTestRunner::class)
class ConversationOptionsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun searchMenuTranscriptAndAttachment() = runBlocking {
        // The core client points at the loopback address, and the service is made for a fresh
        // random conversation id, so it starts with no entries.
        val coreClient = BusinessHoursSource.factory().create(context, CoreConfiguration(URL("http://127.0.0.1/"), "org", "options-test"))
        val service = coreClient.createConversationService(UUID.randomUUID())
        // A conversation with no text yet has no transcript.
        val transcript = TranscriptViewModel(service)
        // This load runs before anything is sent; the same view model is loaded again further
        // down, once entries with text exist.
        transcript.loadTranscript(context, "Transcript")
        eventually { transcript.transcript.value == Result.Empty }

        // The casts to Result.Success throw a ClassCastException on any other result, which fails
        // the test at that step.
        val config = (coreClient.fetchRemoteConfig() as Result.Success).data
        // The first field of the first form gets the user's answer before submission; first()
        // throws if there is no form or no field.
        config.forms.first().formFields.first().userInput = "Why was my card declined?"
        service.submitDorveNo(config, true)
        // This text holds "declined" in lower case, yet the later upper-case query "DECLINED" is
        // expected to return exactly one result.
        service.getSessionStore().sendText("My card was declined at the store")
        val photo = (service.uploadFile(File("stubs/server/check.png")) as Result.Success).data
        val talk = OptionItem.TypedOptionItem.TitleOptionItem("talk", "menu", TitleItem.DefaultTitleItem("Talk to an agent"))
        // The agent is remote, and its client menu holds the single item talk, which the options
        // view model is later expected to expose as its menu.
        val agent = CoreParticipant(subject = "agent-7", isLocal = false, role = "Agent", displayName = "Dana", clientMenu = ParticipantClientMenu(listOf(talk)))
        val message = Message.StaticContentMessage(id = "reply-1", content = StaticContentFormat.TextFormat("Which store was it?"))
        // The id "reply-1" is used for both the entry and its message payload, timestamped with
        // the current time.
        MessagingServer.send(CoreConversationEntry(service.conversationId, "reply-1", ConversationEntryType.Message,
            EntryPayload.MessagePayload("reply-1", message), agent, agent.displayName, System.currentTimeMillis()))

        // The feed is a one-time snapshot, so entries added later (such as the menu selection)
        // never reach chatState. The cast throws if toEntryItem yields anything but a
        // ConversationFeedItem.
        val feed = service.entries().map { it.toEntryItem() as ConversationFeedItem }
        // There are no placeholders before or after, so the snapshot holds exactly the mapped
        // entries.
        val chatState = MutableStateFlow(TelleTixPagingState(itemSnapshotList = ItemSnapshotList(0, 0, feed)))
        val navigated = ArrayList<TelleTixDestination>()
        // sendMessage blocks on sendOptionItem, so the option is in the service's entries once the
        // callback returns; onNavigate appends each destination to navigated.
        val options = ConversationOptionsViewModel(chatState, LauncherConfig.createDefault(),
            sendMessage = { item -> runBlocking { service.getSessionStore().sendOptionItem(item) } }, onNavigate = { navigated += it })

        options.submitQuery("DECLINED")
        eventually { options.searchResults.value.size == 1 }
        // single() throws unless exactly one result is present, which the wait above has just
        // checked.
        options.selectSearchResult(options.searchResults.value.single())
        // The recent query is kept as typed, in upper case.
        assertEquals(listOf("DECLINED"), options.recentQueries.value)
        // Destinations are compared by their path. Selecting the hit is expected to point at the
        // entry at index 2 of entries().
        assertEquals(TelleTixDestination.TelleTix(service.entries()[2].entryId).toDestinationPath, navigated.last().toDestinationPath)

        eventually { options.menuItems.value == listOf(talk) }
        options.selectMenuItem(talk)
        // entries() is expected to list the newest entry first, so the sent option's title shows
        // at index 0.
        eventually { service.entries().first().getDisplayText() == "Talk to an agent" }
        // After a menu selection, the destination carries no entry id.
        assertEquals(TelleTixDestination.TelleTix(null).toDestinationPath, navigated.last().toDestinationPath)

        // The transcript draws the entries with text, oldest first, under its title.
        transcript.loadTranscript(context, "Transcript")
        eventually { transcript.transcript.value is Result.Success }
        // The transcript's data is opened as a stream and decoded as a bitmap. The page is
        // expected to be 1080 wide, and its height only has to exceed 300.
        val page = (transcript.transcript.value as Result.Success).data.inputStream().use(BitmapFactory::decodeStream)
        assertEquals(1080, page.width)
        assertTrue(page.height > 300)

        // The viewer opens at the attachment it was opened for.
        val asset = ((photo.payload as EntryPayload.MessagePayload).abstractMessage.content as StaticContentFormat.AttachmentsFormat).attachments.single()
        val other = FileAsset.PdfAsset("earlier", "statement.pdf")
        // The photo sits at index 1 behind the PDF, and the viewer is opened for the photo's id.
        val viewer = AttachmentViewModel(asset.id, MutableStateFlow(listOf(other, asset)))
        // The current count is expected to be 1, the photo's zero-based position in the two-item
        // list.
        eventually { viewer.currentAttachmentCount.value == 1 && viewer.attachments.value.size == 2 }
    }
}
