package chat.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accounts.convert.getDisplayText
import app.ui.resources2.ConversationFeedItem.ConversationEntryWrapper
import app.ui.resources2.LauncherConfig
import chat.feed.TelleTixPagingState
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The options screen: a search over the conversation's loaded entries, the queries that led to a
 * result, and the menu the agent's side offers (the client menu of the latest entry whose sender has one).
 */
class ConversationOptionsViewModel(
    chatState: StateFlow<TelleTixPagingState>,
    navigator: LauncherConfig,
    private val sendMessage: (OptionItem) -> Unit,
    private val onNavigate: (TelleTixDestination) -> Unit,
) : ViewModel() {
    private val entries = chatState.map { state ->
        state.itemSnapshotList?.items.orEmpty().filterIsInstance<ConversationEntryWrapper>()
    }

    private val recentQueriesState = MutableStateFlow<List<String>>(emptyList())
    val recentQueries: StateFlow<List<String>> = recentQueriesState.asStateFlow()

    private val searchQueryState = MutableStateFlow("")
    val searchQuery: StateFlow<String> = searchQueryState.asStateFlow()

    /** The entries whose text holds the query, newest first; none while the query is blank. */
    val searchResults: StateFlow<List<ConversationEntryWrapper>> = entries.combine(searchQuery) { list, query ->
        if (query.isBlank()) emptyList()
        else list.filter { it.getDisplayText()?.contains(query.trim(), ignoreCase = true) == true }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val menuItems: StateFlow<List<OptionItem>> = entries.map { list ->
        list.firstNotNullOfOrNull { it.sender.clientMenu }?.items.orEmpty()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun submitQuery(query: String) {
        searchQueryState.value = query
    }

    fun removeRecentQuery(index: Int) {
        recentQueriesState.value = recentQueriesState.value.filterIndexed { i, _ -> i != index }
    }

    /** Keeps the query that found the entry at the top of the recent ones, then opens the feed at the entry. */
    fun selectSearchResult(entry: ConversationEntryWrapper) {
        val query = searchQuery.value.trim()
        if (query.isNotEmpty()) {
            recentQueriesState.value = (listOf(query) + (recentQueriesState.value - query)).take(MAX_RECENT_QUERIES)
        }
        onNavigate(TelleTixDestination.TelleTix(entry.entryId))
    }

    /** Sends the picked menu item as the reply and returns to the feed. */
    fun selectMenuItem(item: OptionItem) {
        sendMessage(item)
        onNavigate(TelleTixDestination.TelleTix(null))
    }

    private companion object {
        const val MAX_RECENT_QUERIES = 5
    }
}
