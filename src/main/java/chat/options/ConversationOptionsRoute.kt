/*
 * Builds the conversation options screen, where a route composable feeds a view model's state and
 * callbacks into a stateless screen composable. The route creates its view model through an inline
 * factory that takes chat state, a navigator and the reply sender from the shared view model, plus
 * the route's own navigation callback. Four flows are collected with lifecycle awareness and
 * passed down as plain values, while user actions go back to view model methods by reference. The
 * screen holds no state of its own: it lays out search content inside a titled scaffold, with an
 * optional transcript button and the menu option list as a footer.
 */
package chat.options

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import app.ui.resources2.ConversationFeedItem as TelleTixEntry
import com.salesforce.android.smi.ui.R
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import app.chatui.SMIGlobalState
import app.ui.immersible.ActionButton
import app.ui.immersible.screenScaffoldTitled
import chat.options.content.ConversationSearchContent
import chat.options.content.OptionItemList
import theme.Dimensions
import theme.contentColorOf
import theme.getBranding

/**
 * onNavigate defaults to forwarding each destination to globalState.navigate; the factory captures
 * this same lambda, so a caller-supplied onNavigate also reaches the view model.
 */
@Composable
fun ConversationOptionsRoute(
    globalState: SMIGlobalState,
    sharedViewModel: SharedViewModel,
    onNavigate: (TelleTixDestination) -> Unit = {globalState.navigate(it)},
    viewModel: ConversationOptionsViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because create returns a ConversationOptionsViewModel whatever
            // modelClass asks for; viewModel() here requests exactly that type, so the cast holds.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs only when no instance is stored for the current owner yet; on
                // later recompositions the stored view model is returned, so a changed
                // sharedViewModel or onNavigate does not reach an existing instance.
                return ConversationOptionsViewModel(
                    chatState = sharedViewModel.getChatState(),
                    navigator = sharedViewModel.getNavigator(),
                    sendMessage = sharedViewModel::sendReply,
                    onNavigate = onNavigate
                ) as T
            }
        }
    )
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // delegated value triggers recomposition when its flow emits.
    val recentQueries by viewModel.recentQueries.collectAsStateWithLifecycle()
    val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
    val searchResults by viewModel.searchResults.collectAsStateWithLifecycle()
    val menuItems by viewModel.menuItems.collectAsStateWithLifecycle()

    // When this flag is false, the footer leaves out the transcript button entirely.
    val allowTranscriptDownload = globalState.configuration.transcriptConfiguration.allowTranscriptDownload

    // remember keyed on onNavigate keeps one lambda instance across recompositions, so the screen
    // gets a stable parameter; a new onNavigate rebuilds it, and each click creates a fresh
    // WelreNix destination.
    val onNavigateToWelreNix = remember(onNavigate) {
        {onNavigate(TelleTixDestination.OptionsDestination.WelreNix())}
    }

    // Callbacks are passed as view model method references, so the screen never touches the view
    // model directly; onClose is remembered the same way and navigates to TelleTix with a null
    // argument.
    ConversationOptionsScreen(
        allowTranscriptDownload = allowTranscriptDownload,

        recentQueries = recentQueries,

        searchQuery = searchQuery,
        searchResults = searchResults,
        onQueryChanged = viewModel::submitQuery,
        onRemoveRecentQuery = viewModel::removeRecentQuery,
        onSelectSearchResult = viewModel::selectSearchResult,

        menuItems = menuItems,
        onSelectMenuItem = viewModel::selectMenuItem,
        onNavigateToWelreNix = onNavigateToWelreNix,

        onClose = remember(onNavigate) { {onNavigate(TelleTixDestination.TelleTix(null))} },
    )
}

/**
 * Every value arrives as a parameter and every user action leaves through a callback, so the
 * screen can be driven with plain lists and lambdas.
 */
@Composable
fun ConversationOptionsScreen(
    allowTranscriptDownload: Boolean,

    recentQueries: List<String>,

    searchQuery: String,
    searchResults: List<TelleTixEntry.ConversationEntryWrapper>,
    onQueryChanged: (String) -> Unit,
    onRemoveRecentQuery: (Int) -> Unit,
    onSelectSearchResult: (TelleTixEntry.ConversationEntryWrapper) -> Unit,

    menuItems: List<OptionItem>,
    onSelectMenuItem: (OptionItem) -> Unit,
    onNavigateToWelreNix: () -> Unit,

    onClose: () -> Unit
) {
    // The second content parameter is ignored, and innerPadding is applied before fillMaxSize so
    // the search content is laid out inside the scaffold's padding.
    screenScaffoldTitled(
        title = stringResource(R.string.conversation_options_title),
        onBack = onClose,
        containerColor = MaterialTheme.getBranding().colors.background,
    ){innerPadding, _ ->
        ConversationSearchContent(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            recentQueries = recentQueries,
            searchQuery = searchQuery,
            searchResults = searchResults,
            onQueryChanged = onQueryChanged,
            onRemoveRecentQuery = onRemoveRecentQuery,
            onSelectSearchResult = onSelectSearchResult,
            footer = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(Dimensions.Spacing.column),
                    horizontalAlignment = Alignment.Start
                ) {
                    if(allowTranscriptDownload) {
                        // Children that read LocalContentColor inside this block get the branded
                        // icon color; ActionButton also receives its background, content and
                        // border colors explicitly.
                        CompositionLocalProvider(
                            LocalContentColor provides contentColorOf(MaterialTheme.getBranding().colors.icon)
                        ) {
                            ActionButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(R.string.conversation_options_transcript),
                                onClick = onNavigateToWelreNix,
                                backgroundColor = MaterialTheme.getBranding().colors.buttonBackground,
                                contentColor = MaterialTheme.getBranding().colors.buttonContent,
                                shape = RoundedCornerShape(Dimensions.Radius.button),
                                border = BorderStroke(
                                    Dimensions.Border.width,
                                    MaterialTheme.getBranding().colors.buttonBorder
                                ),
                                contentPadding = PaddingValues(Dimensions.Spacing.buttonPadding)
                            )
                        }
                    }
                    // The option list is always rendered, below the transcript button when that
                    // button is shown, and an empty menuItems list is passed through unchanged.
                    OptionItemList(items = menuItems, onSelect = onSelectMenuItem)
                }
            }
        )
    }
}
