/*
 * Loads a transcript file and shows it with save and share actions. WelreNixRoute gets a
 * TranscriptViewModel tied to the global state and starts loading once. It then passes the
 * collected Result<File>, with save and share callbacks, to WelreNixScreen. The screen's only own
 * state is the banner flag, and it picks its body from the result: a loading indicator, an image
 * viewer with an action bar, or an unavailable message. System back and the toolbar back button
 * both toggle an immersive banner rather than navigating away.
 */
package welrenix

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.accounts.convert.saveToMediaStore
import app.accounts.convert.shareFile
import app.chatui.SMIGlobalState
import app.ui.fileviewer.ImageViewer
import app.ui.immersible.ActionIconButton
import app.ui.immersible.ImmersibleBanner
import app.ui.immersible.ImmersibleBannerColors
import app.ui.immersible.LoadingIndicator
import app.ui.immersible.screenScaffoldTitled
import app.ui.resources2.Strings
import theme.Dimensions
import theme.branding
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.getData
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import kotlinx.coroutines.launch
import java.io.File

@Composable
fun WelreNixRoute(
    globalState: SMIGlobalState,
    onBack: () -> Unit = { globalState.navigate(TelleTixDestination.PopBackStack) },
    viewModel: TranscriptViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds a TranscriptViewModel, so the cast
            // is unchecked because T is erased. It only matches because viewModel() here is asked
            // for that type.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TranscriptViewModel(globalState = globalState) as T
        }
    )
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Collects only while the lifecycle is at least STARTED, so off-screen updates are picked up
    // on return.
    val transcriptResult by viewModel.transcript.collectAsStateWithLifecycle()
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the coroutine below.
    val headerTitle = stringResource(Strings.transcriptTitle)
    // Keyed on Unit, so loading starts once when the route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadTranscript(context, headerTitle)
    }

    // saveFile launches the media-store write in the remembered scope and returns at once. The
    // write is cancelled if the route leaves composition.
    WelreNixScreen(
        transcript = transcriptResult,
        title = headerTitle,
        onBack = onBack,
        saveFile = { file -> coroutineScope.launch { context.saveToMediaStore(file) } },
        shareFile = context::shareFile
    )
}

@Composable
fun WelreNixScreen(
    transcript: Result<File>,
    title: String = stringResource(Strings.transcriptTitle),
    onBack: () -> Unit,
    saveFile: (File) -> Unit,
    shareFile: (File, String) -> Unit
) {
    // Held with plain remember, so the flag resets to hidden if the composition is recreated.
    var isImmersibleVisible by remember { mutableStateOf(false) }
    // The header always uses this resource string. The title parameter only reaches ImageViewer.
    val headerTitle = stringResource(Strings.transcriptTitle)
    // Passed as the second argument to every shareFile call, from both the automatic share and the
    // share button.
    val snackBarMessage = stringResource(Strings.shareTitle)

    // Back presses toggle the immersive banner instead of leaving the screen.
    BackHandler(enabled = true, onBack = { isImmersibleVisible = !isImmersibleVisible })

    // The toolbar back action mirrors the system BackHandler, so both paths toggle the banner.
    screenScaffoldTitled(
        title = headerTitle,
        onBack = { isImmersibleVisible = !isImmersibleVisible },
        containerColor = MaterialTheme.branding.colors.background
    ) { innerPadding, showSnackBar ->

        // Opens the share sheet as soon as the transcript file is available.
        LaunchedEffect(transcript.getData()) {
            // The key changes from null to the file when loading succeeds, so the share sheet
            // opens once per distinct file. Recompositions with the same file do not re-share.
            // This effect sits outside the if, so it also fires while the banner is shown.
            transcript.getData()?.let { file ->
                shareFile(file, snackBarMessage)
            }
        }

        if (isImmersibleVisible) {
            // Replaces the whole transcript column while visible. The screen's onBack is used only
            // here, as the banner's accessibility action, and onClose hides the banner.
            ImmersibleBanner(
                modifier = Modifier.padding(innerPadding),
                title = stringResource(Strings.immersibleTitle),
                body = stringResource(Strings.immersibleBody),
                volumeUpBody = stringResource(Strings.immersibleVolumeUpBody),
                tripleClickBody = stringResource(Strings.immersibleTripleClickBody),
                onAccessibilityActionIntentRequested = onBack,
                onClose = { isImmersibleVisible = false },
                colors = ImmersibleBannerColors(
                    MaterialTheme.branding.colors.background,
                    MaterialTheme.branding.colors.onBackground,
                    MaterialTheme.branding.colors.surface,
                    MaterialTheme.branding.colors.onSurface,
                    MaterialTheme.branding.colors.primary,
                    MaterialTheme.branding.colors.onPrimary,
                    MaterialTheme.branding.colors.secondary,
                    MaterialTheme.branding.colors.onSecondary
                )
            )
        } else {
            // Vertical placement follows the result: centered for Loading, top for Success, and
            // bottom for Empty and Error.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .semantics {
                        contentDescription = headerTitle
                    },
                verticalArrangement = when (transcript) {
                    is Result.Loading -> Arrangement.Center
                    is Result.Success -> Arrangement.Top
                    else -> Arrangement.Bottom
                },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                when (transcript) {
                    Result.Loading -> {
                        // Read inside this branch because stringResource must run in composition,
                        // before the semantics lambda captures it.
                        val loadingDescription = stringResource(Strings.loading)
                        LoadingIndicator(
                            modifier = Modifier
                                .padding(Dimensions.Padding.medium)
                                .semantics {
                                    contentDescription = loadingDescription
                                },
                            color = MaterialTheme.branding.colors.progress,
                            trackColor = MaterialTheme.branding.colors.progressTrack
                        )
                    }

                    is Result.Success -> {
                        // weight(1f) gives the viewer all height left after the action row, which
                        // pins the row to the bottom.
                        ImageViewer(
                            modifier = Modifier.weight(1f),
                            file = transcript.data,
                            title = title
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(MaterialTheme.branding.palette.surfaceContainer),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            val saveLabel = stringResource(Strings.saveLabel)
                            val savedMessage = stringResource(Strings.savedMessage)
                            // A long click only shows the save label as a hint. A click calls
                            // saveFile and then shows the saved message right away, since saveFile
                            // returns before the write finishes.
                            ActionIconButton(
                                null,
                                onLongClick = { showSnackBar(saveLabel) },
                                onClick = {
                                    saveFile(transcript.data)
                                    showSnackBar(savedMessage)
                                }
                            ) {
                                Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = null)
                            }
                            // Lets the user reopen the share sheet after the automatic share
                            // triggered by the effect above.
                            IconButton(onClick = { shareFile(transcript.data, snackBarMessage) }) {
                                Icon(imageVector = Icons.Filled.Share, contentDescription = null)
                            }
                        }
                    }

                    // Empty and Error share one centered message, which the Bottom arrangement
                    // places at the foot of the column.
                    Result.Empty, is Result.Error -> Text(
                        text = stringResource(Strings.transcriptUnavailable),
                        color = MaterialTheme.branding.colors.onBackground,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
