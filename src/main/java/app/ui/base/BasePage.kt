/*
 * Wraps a screen's content in a shared page shell. It styles the hosting activity's system bars
 * edge to edge, and forwards the lifecycle owner's events to the presenter and to optional
 * per-screen callbacks. It also layers the presenter's dialog above the content. Dialog state
 * flows from presenter.getDialogState() into alertDialogHandler, and each button click goes back
 * to the presenter with the config shown at click time.
 */
package app.ui.base

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.dialog.DialogConfig
import app.dialog.DialogView
import androidx.compose.foundation.layout.safeDrawingPadding
import app.locals.Palette
import app.logging.DebugLog
import app.support.consumeTouches
import androidx.compose.ui.res.dimensionResource
import app.support.setTestKey
import com.belrano.app.R

@Composable
fun basePage(
    presenter: PresenterContract,
    becomeSafeArea: Boolean = true,
    portraitModeOnly: Boolean = true,
    useSlideInAnim: Boolean = true,
    backgroundColor: Color = Palette.defaultBackground(),
    consumeClick: Boolean = false,
    tag:String? = null,
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Null when the context is not a FragmentActivity, and then the bar styling below does
    // nothing.
    val activity = (LocalContext.current as? FragmentActivity);
    // Apply the edge-to-edge system bar styles to the hosting activity
    SideEffect {
        // The lambda decides whether the dark style is used. It returns !portraitModeOnly instead
        // of reading the system theme, so any page with portraitModeOnly = false always gets the
        // dark status bar style.
        val statusBarStyle = SystemBarStyle.auto(
            Palette.toArgb(Palette.statusBarScrim()),
            Palette.toArgb(Palette.statusBarScrim())
        ) { _ ->
            !portraitModeOnly
        }
        // The navigation bar style follows useSlideInAnim: light with a 5% black scrim when true,
        // dark with a 10% black scrim when false.
        val navigationBarStyle = if (useSlideInAnim) {
            SystemBarStyle.light(
                Palette.toArgb(Color.Black.copy(alpha = 0.05f)),
                Palette.navigationBarDarkScrim()
            )
        } else {
            SystemBarStyle.dark(Palette.toArgb(Color.Black.copy(alpha = 0.1f)))
        }
        // SideEffect runs after every successful recomposition, so these styles are applied again
        // each time the page recomposes.
        activity?.enableEdgeToEdge(statusBarStyle, navigationBarStyle)
    }

    // Each callback is read through updated state, so the observer, made once per lifecycle owner,
    // calls the latest lambdas without being registered again.
    val currentOnCreate by rememberUpdatedState(onCreate)
    val currentOnStart by rememberUpdatedState(onStart)
    val currentOnResume by rememberUpdatedState(onResume)
    val currentOnPause by rememberUpdatedState(onPause)
    val currentOnStop by rememberUpdatedState(onStop)
    val currentOnDestroy by rememberUpdatedState(onDestroy)

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        // 1. Create an observer that calls our injected callbacks
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // addObserver replays events the observer missed. Registering while the owner is
                // already RESUMED delivers ON_CREATE, ON_START and ON_RESUME in that order, so the
                // presenter gets all three at once.
                Lifecycle.Event.ON_CREATE -> {
                    if(tag != null){
                        DebugLog.debugBanner("${tag} : ON_CREATE")
                    }
                    // The presenter is told before the screen callback. It hears only create,
                    // start, resume and destroy, while pause and stop reach only the optional
                    // callbacks.
                    presenter.onCreate()
                    currentOnCreate?.invoke()
                }
                Lifecycle.Event.ON_START -> {
                    if(tag != null){
                        DebugLog.debugBanner("${tag} : ON_START")
                    }
                    presenter.onStart()
                    currentOnStart?.invoke()
                }
                Lifecycle.Event.ON_RESUME -> {
                    if(tag != null){
                        DebugLog.debugBanner("${tag} : ON_RESUME")
                    }
                    presenter.onResume()
                    currentOnResume?.invoke()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if(tag != null){
                        DebugLog.debugBanner("${tag} : ON_PAUSE")
                    }
                    currentOnPause?.invoke()
                }
                Lifecycle.Event.ON_STOP -> {
                    if(tag != null){
                        DebugLog.debugBanner("${tag} : ON_STOP")
                    }
                    currentOnStop?.invoke()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    if(tag != null){
                        DebugLog.debugBanner("${tag} : ON_DESTROY")
                    }
                    presenter.onDestroy()
                    currentOnDestroy?.invoke()
                }
                else -> Unit
            }
        }
        // 2. Add the observer to the lifecycle
        lifecycleOwner.lifecycle.addObserver(observer)
        // 3. Wire in the onDispose
        onDispose {
            if(tag != null){
                DebugLog.debugBanner("${tag} : onDispose")
            }
            // Once removed, this observer gets no ON_DESTROY. If the page leaves composition while
            // the owner lives on, presenter.onDestroy is not called.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The background comes before safeDrawingPadding, so the color fills behind the system bars
    // while children are inset. With becomeSafeArea false, children draw under the bars.
    val outsideContainer = Modifier
        .background(color = backgroundColor)
        .setTestKey(R.string.base_page_tag)
        .let { if (becomeSafeArea) it.safeDrawingPadding() else it }
    val dialogContainer = Modifier
        .padding(top = dimensionResource(R.dimen.page_padding))
    val scrollContainer = Modifier
        .consumeTouches(consumeClick)

    // Children of a Box stack in order, so the dialog box below is drawn above the content.
    Box(
        modifier = outsideContainer
    ) {
        Box(
            modifier = scrollContainer
        ) {
            content()
        }

        Box(
            modifier = dialogContainer
        ) {
            // Shows DefaultDialogConfig until the presenter's stream first emits.
            val dialogState = presenter.getDialogState().collectAsState(DialogConfig.DefaultDialogConfig())
            alertDialogHandler(
                state = dialogState,
                onPrimary = remember(presenter, dialogState) { {
                    presenter.onDialogPrimaryClick(dialogState.value)
                } },
                onPositive = remember(presenter, dialogState) { {
                    presenter.onDialogPositiveClick(dialogState.value)
                } },
                onNegative = remember(presenter, dialogState) { {
                    presenter.onDialogNegativeClick(dialogState.value)
                } },
                onNeutral = remember(presenter, dialogState) { {
                    // Dismissing the dialog is routed to onDialogReset.
                    presenter.onDialogReset(dialogState.value)
                } }
            )
        }
    }
}

/**
 * Reads state.value, so it recomposes on each new config. A primary click calls onPrimary and then
 * onPositive, which gives the presenter onDialogPrimaryClick followed by onDialogPositiveClick
 * with the same current config.
 */
@Composable
private fun alertDialogHandler(
    state: State<DialogConfig>,
    onPrimary: () -> Unit,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onNeutral: () -> Unit
) {
    // The main (primary) button hides the dialog and confirms it, as the presenters' callbacks expect.
    DialogView(
        uiState = state.value,
        onPrimaryClick = { onPrimary(); onPositive() },
        onPositiveClick = onPositive,
        onNegativeClick = onNegative,
        onDismissCallback = onNeutral
    )
}
