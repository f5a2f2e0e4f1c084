/*
 * A ViewModel for a conversation screen that turns the flows of its two clients into StateFlows
 * and forwards user actions to the conversation client's session store. Each StateFlow is started
 * eagerly in viewModelScope. Remote config, entries, connection and paging state feed derived
 * flows such as the read receipt, the typing indicator, the attachment list and the loading state.
 * The state computer builds the loading state and receives executeLoadingAction as a callback, so
 * each state it computes can trigger navigation, a submission or a config refetch. Paging items
 * come in from outside through setPagingItems, and sends and retries record their returned entry
 * in latestEntry only when it is newer than the one already held.
 */
package app.telletix

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accounts.convert.collectIntoState
import app.accounts.convert.createConversationFlow
import app.accounts.convert.filterNewerEntries
import app.accounts.convert.getCurrentTimestamp
import app.accounts.convert.getMessage
import app.accounts.convert.getMessageContent
import app.accounts.convert.getSessionStore
import app.accounts.convert.hasOnlyHiddenFields
import app.accounts.convert.isDisplaySuccessful
import app.accounts.convert.processConversationFlow
import app.accounts.convert.shareIn
import app.accounts.convert.toEntryItem
import app.accounts.convert.withEmptyCollection
import app.accounts.convert.withLoadingState
import app.accounts.convert.withinBusinessHoursFlow
import app.telletix.TelleTixStateComputer.ScreenState as LoadingStateResult
import app.chatui.EntryWrapper.EntryVariantB
import app.chatui.EntryWrapper.EntryVariantA as MessageEntry
import app.chatui.SMIGlobalState
import app.chatui.EntryWrapper
import app.chatui.EntryWrapper.EntryVariantA
import app.dorveno.DorveNoSharedState
import renveNor.AttachmentSharedViewModel
import chat.feed.TelleTixPagingState
import chat.feed.ShareFlowBuilder.NetworkIndicatorState as ConnectionState
import chat.options.SharedViewModel
import telletix.ItemsState
import core.BusinessHoursSource
import core.ConversationService
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.getData
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.flatMapLatest
import app.ui.resources2.ConversationFeedItem
import app.ui.resources2.LauncherConfig as ViewComponents
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.logging.Level
import java.util.logging.Logger
import ui.form.FormSubmitter

/**
 * Every collaborator defaults to a value taken from globalState, so callers can pass their own
 * clients, navigation callback and state computer instead.
 */
class TelleTixViewModel(
    globalState: SMIGlobalState,
    private val coreClient: BusinessHoursSource = globalState.sdkConfig,
    private val conversationClient: ConversationService = globalState.viewConfig,
    private val onNavigate: (TelleTixDestination) -> Unit = globalState::navigate,
    private val viewComponents: ViewComponents = globalState.navigator,
    telleTixStateManager: TelleTixStateComputer = TelleTixStateComputer()
) : ViewModel(), DorveNoSharedState, FormSubmitter, AttachmentSharedViewModel, SharedViewModel {
    private val logger: Logger = Logger.getLogger(TAG)

    /**
     * Read once at construction and used only in the DorveNoSubmitted branch of
     * executeLoadingAction.
     */
    private val dorveNoEnabled: Boolean = globalState.configuration.createConversationOnSubmit
    val conversationId = conversationClient.getCurrentTimestamp()

    /**
     * Seeded with Result.Loading; fetchRemoteConfig overwrites its value, and remoteConfig mirrors
     * it for readers.
     */
    private val remoteConfigState = coreClient.withLoadingState()
        .collectIntoState(viewModelScope, Result.Loading)
    override val remoteConfig = remoteConfigState
        .stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)

    private val chatStatusState = MutableStateFlow(DorveNoSharedState.SubmissionStatus.Unsubmitted)
    override val chatStatusFlow = chatStatusState.asStateFlow()

    /**
     * Eager sharing starts collecting at once, so a value is ready for combineStates and
     * processConversationFlow before any UI subscribes.
     */
    override val entries = conversationClient.getEntries()
        .stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)

    /** The conversation's entries as feed items, newest first, read again after every change of the conversation. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    val feedEntries: Flow<PagingData<ConversationFeedItem>> = conversationClient.getEntries().flatMapLatest {
        // PAGE_SIZE goes into PagingConfig, but FeedPagingSource returns the whole entry list as
        // one page with no neighbouring keys, so no further page is requested.
        Pager(PagingConfig(pageSize = PAGE_SIZE)) { FeedPagingSource(conversationClient) }.flow
    }

    /**
     * Starts as an empty state and changes only through setPagingItems; readReceipt,
     * attachmentSource, loadingState and the entry lookups all read it.
     */
    private val pagingItemsState = MutableStateFlow(TelleTixPagingState())
    override val pagingItems = pagingItemsState.asStateFlow()

    val connectionState = coreClient.shareIn(viewModelScope)
        .stateIn(viewModelScope, SharingStarted.Eagerly, ConnectionState.None)

    /**
     * Seeded with true, so it reports true until the business-hours flow first emits.
     */
    val streamConnected = coreClient.withinBusinessHoursFlow(conversationId)
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * When the first paging item is an EntryVariantB that is not displayed as successful and is
     * newer than the client's receipt, the receipt is swapped for withEmptyCollection(), or kept
     * if that returns null. For example, a local entry at 200 against a receipt at 150 takes the
     * swapped receipt, while a receipt at 250 passes through.
     */
    val readReceipt = conversationClient.createConversationFlow(viewModelScope)
        .combine(pagingItems){ receipt, pagingItems ->
            var finalReceipt = receipt
            // A null snapshot, or a first item of another type, gives null here, so the receipt
            // passes through unchanged.
            val localLatest = pagingItems.itemSnapshotList
                ?.firstOrNull() as? EntryVariantB
            if (localLatest != null
                && !localLatest.isDisplaySuccessful()
                && localLatest.timestamp > receipt.timestamp
            ) {
                finalReceipt = receipt.withEmptyCollection() ?: receipt
            }
            finalReceipt
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val unreadCount = conversationClient.processConversationFlow(entries)

    /**
     * Typing outranks Message: a receipt that isDisplaySuccessful gives Typing even when newer
     * entries exist, and a null receipt counts as false. The value stays None until both sources
     * have emitted.
     */
    val typingIndicator: StateFlow<ItemsState> =
        readReceipt.map { it?.isDisplaySuccessful() ?: false }
        .combine(conversationClient.filterNewerEntries(entries)) { showTyping, containsMessage: Boolean ->
            when {
                showTyping -> ItemsState.Typing
                containsMessage -> ItemsState.Message
                else -> ItemsState.None
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, ItemsState.None)

    // All attachments of the loaded entries, newest entry first
    override val attachmentSource = pagingItems.map {
        // Only EntryVariantB items count, entries whose content is not an AttachmentsFormat drop
        // out in mapNotNull, and a null snapshot yields an empty list.
        it.itemSnapshotList
            ?.items
            ?.filterIsInstance<EntryVariantB>()
            ?.sortedWith(TimestampComparator())
            ?.mapNotNull { entry -> (entry.getMessageContent() as? StaticContentFormat.AttachmentsFormat)?.attachments }
            ?.flatten()
            ?: emptyList()
    }

    /**
     * executeLoadingAction is passed to the state computer as a callback, so each loading state
     * can run its side effect; the value is Loading until the combined flow first emits.
     */
    val loadingState = telleTixStateManager.combineStates(
        remoteConfig, entries, chatStatusFlow, pagingItems, ::executeLoadingAction
    ).stateIn(viewModelScope, SharingStarted.Eagerly, LoadingStateResult.Loading)

    private val latestEntryState = MutableStateFlow<EntryWrapper?>(null)
    val latestEntry = latestEntryState.asStateFlow()

    /**
     * Keeps only successful results and passes the one with the greatest timestamp to
     * updateLatestEntry: timestamps 10, 30 and 20 pick 30. A null list, or one with no successes,
     * changes nothing.
     */
    private fun selectLatestEntry(batchResults: List<Result<ConversationEntry>>?) =
        batchResults?.filterIsInstance<Result.Success<ConversationEntry>>()
            ?.maxByOrNull { successfulResp -> successfulResp.data.timestamp }
            ?.let { updateLatestEntry(it) }

    /**
     * Replaces latestEntry only when none is held or the new timestamp is strictly greater. With
     * 100 held, 120 replaces it, while an equal 100 keeps the current entry. A result with no data
     * is ignored.
     */
    private fun updateLatestEntry(result: Result<*>) {
        (result.getData() as ConversationEntry?)?.let {
            val timestamp = latestEntryState.value?.timestamp
            when {
                timestamp == null -> latestEntryState.value = it.toEntryItem()
                it.timestamp > timestamp -> latestEntryState.value = it.toEntryItem()
            }
        }
    }

    /**
     * Called for the MidSessionDorveNoRequired state. The fetched result replaces the state value,
     * and remoteConfig, along with everything combined from it, updates in turn.
     */
    private fun fetchRemoteConfig() = viewModelScope.launch {
        remoteConfigState.value = coreClient.fetchRemoteConfig()
    }

    override fun onOptionSelected(optionItem: OptionItem) {
        viewModelScope.launch {
            updateLatestEntry(conversationClient.getSessionStore().sendOptionItem(optionItem))
        }
    }

    /**
     * Returns null without launching unless the entry is an EntryVariantA carrying a FormMessage.
     * Unlike onOptionSelected, it does not record the send result in latestEntry.
     */
    override fun submitForm(entry: EntryWrapper): Job? =
        ((entry as? EntryVariantA)?.getMessage() as? Message.FormMessage)?.let {
            viewModelScope.launch {
                conversationClient.getSessionStore().sendFormMessage(it)
            }
        }

    /**
     * Both submission branches do nothing while remoteConfig is not a Success. The mid-session
     * branch also needs a failed entry in the paging items, and its log shows the result's class
     * name with the error message appended for errors.
     */
    suspend fun executeLoadingAction(state: LoadingStateResult) {
        logger.log(Level.INFO, "ExecuteLoadingAction for state: ${state.name}")
        when (state) {
            LoadingStateResult.DorveNo -> onNavigate(
                TelleTixDestination.DorveNo(TelleTixDestination.DorveNo.DorveNoMode.ConversationStart)
            )
            LoadingStateResult.DorveNoSubmitted ->
                (remoteConfig.value as? Result.Success)?.let {
                    // The flag is true only when dorveNoEnabled is set and no paging item has
                    // failed.
                    conversationClient.submitDorveNo(it.data, dorveNoEnabled && !pagingItems.value.hasFailedEntry())
                }
            LoadingStateResult.MidSessionDorveNoSubmitted ->
                (remoteConfig.value as? Result.Success)?.let { config ->
                    pagingItems.value.findFailedEntry()?.let { failedEntry ->
                        val result = conversationClient.submitMidSessionDorveNo(failedEntry, config.data)
                        logger.log(
                            Level.INFO,
                            "${result::class.java.simpleName}<${ConversationEntry::class.java.simpleName}>${(result as? Result.Error)?.let { ": ${it.exception.message}" } ?: ""}"
                        )
                    }
                }
            LoadingStateResult.MidSessionDorveNoRequired -> fetchRemoteConfig()
            LoadingStateResult.TelleTix -> setStatus(DorveNoSharedState.SubmissionStatus.Unsubmitted)
            else -> Unit
        }
        logger.log(Level.INFO, "ExecuteLoadingAction complete for state: ${state.name}")
    }

    override fun findEntry(entryId: String): EntryVariantA?
        = pagingItems.value.findItemById(entryId)

    override fun setStatus(status: DorveNoSharedState.SubmissionStatus) { chatStatusState.value = status }

    /**
     * Navigates to the session-start form only when a config is loaded and hasOnlyHiddenFields is
     * false. A config that is missing or not yet loaded gives null here, and that case, like
     * only-hidden fields, marks the status Submitted directly.
     */
    fun onMidSessionStart() {
        val isOnlyHiddenDorveNoEnabled = remoteConfig.value.getData()?.hasOnlyHiddenFields()
        logger.log(Level.INFO, "onMidSessionStart - isOnlyHiddenDorveNoEnabled: $isOnlyHiddenDorveNoEnabled")
        if (isOnlyHiddenDorveNoEnabled?.not() == true) {
            onNavigate(
                TelleTixDestination.DorveNo(TelleTixDestination.DorveNo.DorveNoMode.SessionStart)
            )
        } else setStatus(DorveNoSharedState.SubmissionStatus.Submitted)
    }

    fun markEntryRead(entry: EntryWrapper) {
        // Only EntryVariantB or MessageEntry items that are not yet Read, were not sent locally
        // and carry a message payload get marked; any other entry is ignored. The log runs right
        // after the launch, before markRead finishes.
        val entryRead = ((entry is EntryVariantB) || (entry is MessageEntry))
                && entry.status != ConversationEntryStatus.Read
                && !entry.sender.isLocal
                && entry.payload is EntryPayload.MessagePayload
        when {
            entryRead -> {
                viewModelScope.launch {
                    conversationClient.markRead(entry)
                }
                logger.log(Level.INFO, "Read Entry: ${entry.entryId} - ${entry.entryType}")
            }
        }
    }

    /**
     * Without viaSend, the entry is resubmitted on its own. With viaSend, it needs a loaded
     * config; otherwise result is null and latestEntry stays as it was. Entries that are not
     * EntryVariantB are skipped but still logged.
     */
    fun retryEntry(entry: EntryWrapper, viaSend: Boolean) = viewModelScope.launch {
        (entry as? EntryVariantB)?.let {
            val result = when {
                !viaSend -> conversationClient.getSessionStore().submitEntry(it)
                else ->
                    (remoteConfig.value as? Result.Success)?.data?.let { config ->
                        conversationClient.getSessionStore()
                            .submitEntry(it, config)
                    }
            }
            result?.let { updateLatestEntry(result) }
        }
        logger.log(Level.INFO, "Retry Entry: $entry")
    }

    fun sendAttachments(context: Context, attachmentList: List<Uri>) = viewModelScope.launch {
        // The upload result's data is cast to a list of per-file results, and selectLatestEntry
        // keeps the newest successful one.
        selectLatestEntry(conversationClient.getSessionStore().uploadFiles(context, attachmentList).getData() as List<Result<ConversationEntry>>?)
    }.also {
        logger.log(Level.INFO, "Send Attachments: $attachmentList")
    }

    /**
     * Blank or whitespace-only text is dropped inside the coroutine, but the log line in also
     * still records it.
     */
    fun sendMessage(message: String) = viewModelScope.launch {
        when {
            message.isNotBlank() ->
                updateLatestEntry(conversationClient.getSessionStore().sendText(message))
        }
    }.also {
        logger.log(Level.INFO, "Send Message: $message")
    }

    fun refreshSession() = viewModelScope.launch {
        conversationClient.refreshSession()
    }

    fun stopStream() {
        coreClient.stop()
        logger.log(Level.INFO, "Stop Stream")
    }

    fun start() {
        // Passes viewModelScope to coreClient; stopStream calls its stop directly.
        coreClient.start(viewModelScope)
        logger.log(Level.INFO, "Start Stream")
    }

    companion object {
        private val TAG = TelleTixViewModel::class.java.name
        private const val PAGE_SIZE = 50
    }

    /**
     * Compares p1 against p0, so larger timestamps sort first: entries at 5 and 9 come out as 9
     * then 5. A null argument throws.
     */
    private class TimestampComparator : Comparator<EntryVariantB> {
        override fun compare(p0: EntryVariantB?, p1: EntryVariantB?): Int =
            checkNotNull(p1).timestamp compareTo p0!!.timestamp
    }

    /** One page of the conversation's entries as feed items, newest first. */
    private class FeedPagingSource(private val conversationClient: ConversationService) : PagingSource<Int, ConversationFeedItem>() {
        /**
         * Ignores the key and load size in params and returns every entry at once; a null prevKey
         * and nextKey end paging in both directions.
         */
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ConversationFeedItem> =
            LoadResult.Page(conversationClient.entries().map { it.toEntryItem() }, prevKey = null, nextKey = null)

        /**
         * A null refresh key makes each refresh load from the start, which here is the whole list.
         */
        override fun getRefreshKey(state: PagingState<Int, ConversationFeedItem>): Int? = null
    }

    /**
     * Returns the same StateFlow as pagingItems.
     */
    override fun getChatState(): StateFlow<TelleTixPagingState> = pagingItems

    override fun getNavigator(): ViewComponents = viewComponents

    /**
     * The only writer of pagingItemsState, so every flow derived from pagingItems changes only
     * after this call.
     */
    fun setPagingItems(pagingItems: TelleTixPagingState) {
        pagingItemsState.value = pagingItems
    }

}
