/*
 * Frames a screen with a top app bar, an optional back button and a snackbar host, and gives both
 * the bar's actions and the screen content one callback for posting snackbar messages. The
 * resource-based entry resolves its title and hands everything to the titled one, which holds the
 * snackbar host state, a coroutine scope and the job of the latest snackbar. Every posted message
 * goes through launchSnackbar, which cancels the previous job before starting a new one, so a
 * newer message replaces an older one. Taps that reach the scaffold clear keyboard focus.
 */
package app.ui.immersible

import androidx.annotation.StringRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import app.accounts.convert.tintFor
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.belrano.app.R
import theme.brandColors
import theme.brandIcons

/**
 * Resolves titleRes with stringResource during composition and passes every other argument through
 * unchanged, so both entry points render identically.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun screenScaffold(
    @StringRes titleRes: Int,
    onBack: () -> Unit,
    icon: ImageVector? = MaterialTheme.brandIcons.back,
    actions: @Composable RowScope.(showSnackbar: (String) -> Unit) -> Unit = {},
    containerColor: Color = MaterialTheme.brandColors.screen.background,
    content: @Composable (PaddingValues, showSnackbar: (String) -> Unit) -> Unit,
) {
    screenScaffoldTitled(
        title = stringResource(titleRes),
        onBack = onBack,
        icon = icon,
        actions = actions,
        containerColor = containerColor,
        content = content,
    )
}

/**
 * A null icon removes the navigation button entirely, and then onBack is never called; actions and
 * content receive equivalent snackbar callbacks that write to the same job slot.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun screenScaffoldTitled(
    title: String,
    onBack: () -> Unit,
    icon: ImageVector? = MaterialTheme.brandIcons.back,
    actions: @Composable RowScope.(showSnackbar: (String) -> Unit) -> Unit = {},
    containerColor: Color = MaterialTheme.brandColors.screen.background,
    content: @Composable (PaddingValues, showSnackbar: (String) -> Unit) -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    // Launched snackbar coroutines are tied to this composition, so they are cancelled when the
    // scaffold leaves it.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // Remembered so that callbacks from actions and content read and replace the same previous job
    // instead of each keeping its own.
    var snackbarJob by remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }

    // Read here because the pointerInput block is not composable and cannot read composition
    // locals itself.
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    // The Unit key keeps the tap detector from restarting on recomposition, so it keeps the
    // focusManager captured when the block first ran.
    Scaffold(
        modifier = Modifier.pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } },
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = title,
                        color = MaterialTheme.brandColors.topBar.text,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleLarge,
                    )
                },
                modifier = Modifier.semantics { heading() },
                navigationIcon = {
                    if (icon != null) {
                        IconButton(onClick = onBack) {
                            // The content description is always the back string, whatever icon is
                            // passed in.
                            Icon(
                                imageVector = icon,
                                contentDescription = stringResource(R.string.back),
                                tint = tintFor(MaterialTheme.brandColors.topBar.icon, rememberVectorPainter(icon))
                            )
                        }
                    }
                },
                actions = {
                    actions { snackBarText ->
                        snackbarJob = launchSnackbar(snackBarText, snackbarHostState, scope, snackbarJob)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.brandColors.topBar.background,
                ),
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = containerColor,
    ) { inner ->
        content(inner) { snackBarText ->
            snackbarJob = launchSnackbar(snackBarText, snackbarHostState, scope, snackbarJob)
        }
    }
}

// Cancels the snackbar that is still pending and shows the new message instead.
private fun launchSnackbar(
    text: String,
    hostState: SnackbarHostState,
    scope: CoroutineScope,
    previousJob: Job?,
): Job {
    // Cancelling a job that is still suspended in showSnackbar removes that snackbar, so for
    // messages A then B sent quickly, A is removed and B is shown.
    previousJob?.cancel()
    // The new job is returned so the caller can store it as previousJob for the next call.
    return scope.launch { hostState.showSnackbar(text) }
}
