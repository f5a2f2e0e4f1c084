/*
 * Builds the chat screen: a route composable gathers state from the shared view model and hands
 * plain values and callbacks to a stateless screen composable. TelleTixRoute collects the paging
 * feed and several StateFlows, folds them into one TelleTixState, and wires user actions back to
 * view model methods. TelleTixScreen destructures that state and, inside a scaffold, switches
 * between the feed with its input bar and a loading view, depending on isLoading. A lifecycle
 * observer installed by EventStreamEffect calls the view model's start on ON_START and stopStream
 * on ON_STOP, so the stream follows the screen's visibility.
 */
package app.telletix

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.belrano.app.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.paging.compose.LazyPagingItems
import app.accounts.convert.collectPagingEntries
import app.chat.attachmenu.TelleTixInputBar
import app.chat.loading.TelleTixLoading
import app.chatui.AttachmentPayload
import app.chatui.EntryWrapper
import app.ui.resources2.ConversationFeedItem as TelleTixEntry
import app.chatui.ScreenTitle
import app.ui.resources2.LauncherConfig as ViewComponents
import app.chatui.SMIGlobalState
import app.ui.immersible.ScreenScaffold
import app.telletix.TelleTixStateComputer.ScreenState
import telletix.telleTix
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Shared java.util.logging logger; EventStreamEffect writes every lifecycle event it receives to
 * it at INFO level.
 */
private val logger = Logger.getLogger("TelleTixScreen")

/**
 * By default entryId is read from the back stack entry's "entryId" argument and may be null.
 * Unless a caller overrides them, onExit and onNavigate go through globalState.
 */
@Composable
fun TelleTixRoute(
    backStackEntry: NavBackStackEntry,
    globalState: SMIGlobalState,
    sharedViewModel: TelleTixViewModel,
    viewComponents: ViewComponents,
    onExit: () -> Unit = globalState.onExit,
    onNavigate: (TelleTixDestination) -> Unit = { globalState.navigate(it) },
    entryId: String? = backStackEntry.arguments?.getString("entryId"),
    openUrl: (String) -> Unit,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
) {
    // Back presses call onExit instead of popping the nav stack, so system back and the scaffold's
    // back button take the same exit path.
    BackHandler { onExit() }

    // Captured during composition because sendAttachments needs a Context and the onSend lambda
    // runs later, outside composition, where LocalContext cannot be read.
    val context = LocalContext.current

    // Collect the paging flow into a LazyPagingItems object
    val pagingItems = collectPagingEntries(
        source = sharedViewModel.feedEntries,
        updateState = sharedViewModel::setPagingItems
    )

    // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below STARTED. Each local takes the value of the flow on its right, whatever
    // its name; for example, typingIndicator holds readReceipt's value and is passed on under that
    // name.
    val typingIndicator by sharedViewModel.readReceipt.collectAsStateWithLifecycle()
    val notificationBadgeState by sharedViewModel.typingIndicator.collectAsStateWithLifecycle()
    val networkIndicatorState by sharedViewModel.connectionState.collectAsStateWithLifecycle()
    val businessHours by sharedViewModel.streamConnected.collectAsStateWithLifecycle()
    val latestAgentEntry by sharedViewModel.latestEntry.collectAsStateWithLifecycle()
    val sessionStatusValue by sharedViewModel.loadingState.collectAsStateWithLifecycle()
    // Read directly as a property rather than collected, then handed to TelleTixState as
    // openedTimestamp.
    val openedTimestamp = sharedViewModel.conversationId

    // Starts the view model on ON_START and stops it on ON_STOP
    EventStreamEffect(
        lifecycleOwner = lifecycleOwner,
        onStart = { sharedViewModel.start() },
        onStop = { sharedViewModel.stopStream() },
    )

    // isLoading is true for both Loading and DorveNo, so the loading view covers both. Each flag
    // compares the same sessionStatusValue against a different state, so at most one of isLoading
    // and the two mid-session flags is true at a time.
    val state = TelleTixState(
        isLoading = sessionStatusValue == ScreenState.Loading ||
                sessionStatusValue == ScreenState.DorveNo,
        openedTimestamp = openedTimestamp,
        isMidSessionDorveNoRequired = sessionStatusValue == ScreenState.MidSessionDorveNoRequired,
        isMidSessionDorveNoSubmitted = sessionStatusValue == ScreenState.MidSessionDorveNoSubmitted,
        attachmentButtonEnabled = globalState.sdkConfig.endUserSession.endUserToAgent,
        typingIndicator = typingIndicator,
        notificationBadgeState = notificationBadgeState,
        networkIndicatorState = networkIndicatorState,
        businessHours = businessHours,
        openToEntryId = entryId,
        lastOutboundEntry = latestAgentEntry,
    )

    // onSend calls sendMessage first and then sendAttachments, as two separate calls. onRetry
    // always passes false as retryEntry's second argument, and sendTypingEvent is mapped to
    // refreshSession.
    TelleTixScreen(
        state = state,
        pagingItems = pagingItems,
        viewComponents = viewComponents,
        onSend = { typedMessage, selectedAttachments ->
            sharedViewModel.sendMessage(typedMessage)
            sharedViewModel.sendAttachments(context, selectedAttachments)
        },
        onRead = { entry -> sharedViewModel.markEntryRead(entry) },
        onRetry = { entry -> sharedViewModel.retryEntry(entry, false) },
        onExit = onExit,
        onNavigate = { onNavigate(it) },
        onMidSessionStart = { sharedViewModel.onMidSessionStart() },
        onSelection = { selectedOption -> sharedViewModel.onOptionSelected(selectedOption) },
        sendTypingEvent = { sharedViewModel.refreshSession() },
        openUrl = { openUrl(it) },
    )
}

/**
 * Main chat screen composable.
 */
@Composable
fun TelleTixScreen(
    state: TelleTixState,
    pagingItems: LazyPagingItems<TelleTixEntry>,
    viewComponents: ViewComponents,
    onSend: (String, List<AttachmentPayload>) -> Unit,
    onRead: (EntryWrapper) -> Unit,
    onRetry: (EntryWrapper) -> Unit,
    onExit: () -> Unit,
    onNavigate: (TelleTixDestination) -> Unit,
    onMidSessionStart: () -> Unit,
    onSelection: (OptionItem) -> Unit,
    sendTypingEvent: () -> Unit,
    openUrl: (String) -> Unit,
) {
    // Positional destructuring uses TelleTixState's componentN functions, so these names must stay
    // in the same order as its properties, or values land in the wrong variables.
    val (
        isLoading,
        openedTimestamp,
        isMidSessionDorveNoRequired,
        isMidSessionDorveNoSubmitted,
        attachmentButtonEnabled,
        typingIndicator,
        notificationBadgeState,
        networkIndicatorState,
        businessHours,
        openToEntryId,
        lastOutboundEntry,
    ) = state
    // The top-bar actions and the main content fade in when loading ends and vanish at once when
    // it starts. The loading view has no enter animation and fades out, so entering loading is
    // instant and leaving it cross-fades.
    ScreenScaffold(
        title = ScreenTitle.TelleTix,
        onBack = onExit,
        actions = {
            AnimatedVisibility(
                visible = !isLoading,
                enter = fadeIn(),
                exit = ExitTransition.None,
            ) {
                // Shown only when isLoading is false, so the options destination cannot be opened
                // while the feed is still loading.
                TelleTixTopBarActions(
                    onNavigate = onNavigate
                )
            }
        },
        content = { innerPadding, showSnackBar ->
            val focusManager = LocalFocusManager.current
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                AnimatedVisibility(
                    visible = !isLoading,
                    enter = fadeIn(),
                    exit = ExitTransition.None,
                ) {
                    // Core content area; tapping it clears keyboard focus
                    Column(
                        modifier = Modifier.pointerInput(Unit) {
                            // A tap anywhere in the column clears focus, which hides the keyboard.
                            // pointerInput(Unit) keys the gesture block to Unit, so it is set up
                            // once and not restarted on recomposition.
                            detectTapGestures(onTap = {
                                focusManager.clearFocus()
                            })
                        }
                    ) {
                        // Arguments are passed by position, so their order must match telleTix's
                        // parameter list.
                        telleTix(
                            openedTimestamp,
                            pagingItems,
                            typingIndicator,
                            notificationBadgeState,
                            networkIndicatorState,
                            businessHours,
                            openToEntryId,
                            lastOutboundEntry,
                            viewComponents,
                            onRead,
                            onRetry,
                            onNavigate,
                            onSelection,
                            openUrl,
                        )

                        // enabled comes from isMidSessionDorveNoRequired, isMidSession from
                        // isMidSessionDorveNoSubmitted and showSendHint from
                        // attachmentButtonEnabled. Placed after the feed in the Column, so the bar
                        // sits below it.
                        TelleTixInputBar(
                            enabled = isMidSessionDorveNoRequired,
                            isMidSession = isMidSessionDorveNoSubmitted,
                            showSendHint = attachmentButtonEnabled,
                            onSend = onSend,
                            onMidSessionStart = onMidSessionStart,
                            sendTypingEvent = sendTypingEvent,
                            showSnackBar = showSnackBar,
                        )
                    }
                }

                // Declared after the content inside the Box, so it is drawn on top of the content
                // while it fades out.
                AnimatedVisibility(
                    visible = isLoading,
                    enter = EnterTransition.None,
                    exit = fadeOut(),
                ) {
                    // Receives attachmentButtonEnabled, which comes from
                    // sdkConfig.endUserSession.endUserToAgent.
                    TelleTixLoading(attachmentButtonEnabled)
                }
            }
        }
    )

}


/**
 * Overflow button in the top bar; a tap navigates to OptionsDestination.
 */
@Composable
private fun TelleTixTopBarActions(
    onNavigate: (TelleTixDestination) -> Unit,
) {
    IconButton(
        onClick = { onNavigate(TelleTixDestination.OptionsDestination) }
    ) {
        // The content description is read from a string resource so screen readers can announce
        // the button.
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = stringResource(R.string.conversation_options_title))
    }
}

/**
 * Wraps a Compose `DisposableEffect` that hooks into the [Lifecycle] of
 * [lifecycleOwner].
 *
 * - [onStart] -> `Lifecycle.Event.ON_START`
 * - [onStop]  -> `Lifecycle.Event.ON_STOP`
 *
 * @param lifecycleOwner Owner whose lifecycle is observed.
 * @param onStart Invoked on `Lifecycle.Event.ON_START`.
 * @param onStop Invoked on `Lifecycle.Event.ON_STOP`.
 * @param onEvent Optional listener invoked for every event.
 */
@Composable
@NonRestartableComposable
private fun EventStreamEffect(
    lifecycleOwner: LifecycleOwner,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onEvent: ((Lifecycle.Event) -> Unit)? = null,
) {
    // Keyed on lifecycleOwner: when the owner changes, onDispose removes the old observer and the
    // effect adds a new one to the new owner.
    DisposableEffect(lifecycleOwner) {
        // The observer keeps the onStart, onStop and onEvent passed when the effect last ran.
        // Lambdas from later recompositions are not used until lifecycleOwner changes.
        val observer = LifecycleEventObserver { _, event ->
            logger.log(Level.INFO, "Lifecycle: $event")

            when (event) {
                // Adding an observer to a lifecycle that is already started replays events up to
                // its current state. So onStart fires at once if the owner is at least STARTED
                // when the effect runs.
                Lifecycle.Event.ON_START -> onStart()
                Lifecycle.Event.ON_STOP   -> onStop()
                else -> Unit
            }
            // Runs after the start/stop dispatch for every event, including ON_CREATE and
            // ON_RESUME. It is null by default, and TelleTixRoute does not pass one.
            onEvent?.invoke(event)
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer only stops further callbacks; it does not call onStop. Leaving
            // composition while started therefore does not by itself stop the stream.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
