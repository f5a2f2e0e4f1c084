/*
 * Renders app dialogs and toasts in Compose from a DialogConfig. DialogView picks a path by config
 * kind. An extended config with center alignment goes to a platform Dialog toggled by a boolean
 * state, and any other alignment goes to AlignTransition driven by a MutableTransitionState. A
 * toast config goes to an AlignTransition that hides itself after a delay. Both dialog paths draw
 * the same CommonDialog card, which lays out its icon, title, subtitle, loader, buttons and custom
 * content in the order the config lists them. The caller's click handlers are wrapped so the
 * hosting path can hide the dialog around them.
 */
package app.dialog

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.core.common.TextSource
import app.core.common.getText
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.DialogConfig.ToastDialogConfig
import app.support.Alignment as DialogAlignment
import app.support.alignTo as alignedTo
import app.support.modifyIf as conditional
import app.support.setTestKey as withTestTag
import app.support.setTestKey as withTestTagRes
import app.locals.Palette as AppColors
import androidx.compose.ui.platform.LocalUriHandler
import app.widgets.anim.alignTransition as AlignTransition
import app.widgets.button.ButtonState
import app.widgets.button.drawPrimaryButton as PrimaryButton
import app.widgets.button.ProgressButton
import app.widgets.button.SecondaryButton
import belrano.widgets.loading.BVLoader as ProgressLoader
import widgets.text.HtmlText
import widgets.text.Text
import widgets.text.TitleText
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.belrano.app.R

/**
 * Dispatches on the runtime kind of uiState; DefaultDialogConfig and any other kind draw nothing
 * at all. buttonState only reaches the extended dialogs, where a non-null value draws a
 * ProgressButton for the tertiaryText.
 */
@Composable
fun DialogView(
        uiState: DialogConfig,
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null,
        onPrimaryClick: (() -> Unit)? = null,
        onDismissCallback: (() -> Unit)? = null,
        buttonState: ButtonState? = null,
) {
    when (uiState) {
        is ExtendedDialogConfig -> {
            // Only CENTER uses the platform Dialog directly; every other DialogAlignment value
            // goes through AlignTransition, which receives the alignment and the background type.
            when (uiState.alignment) {
                DialogAlignment.CENTER -> {
                    CenterCommonDialog(
                            config = uiState,
                            onPositiveClick = onPositiveClick,
                            onNegativeClick = onNegativeClick,
                            onPrimaryClick = onPrimaryClick,
                            onDismissCallback = onDismissCallback,
                            buttonState = buttonState,
                    )
                }
                else -> {
                    AlignCommonDialog(
                            config = uiState,
                            onPositiveClick = onPositiveClick,
                            onNegativeClick = onNegativeClick,
                            onPrimaryClick = onPrimaryClick,
                            onDismissCallback = onDismissCallback,
                            buttonState = buttonState
                    )
                }
            }
        }
        is ToastDialogConfig -> {
            // A toast gets only the dismiss callback; the click handlers and buttonState are not
            // passed on.
            AlignToast(
                    config = uiState, onDismissCallback = onDismissCallback,
            )
        }
        is DialogConfig.DefaultDialogConfig -> {}
        else -> {}
    }
}

@Composable
private fun CenterCommonDialog(
        config: ExtendedDialogConfig,
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null,
        onPrimaryClick: (() -> Unit)? = null,
        onDismissCallback: (() -> Unit)? = null,
        buttonState: ButtonState?,
) {
    // Starts hidden and is set true by the effect below, so the Dialog enters composition after
    // the first composition of this function.
    var visible by remember { mutableStateOf(false) }

    // Keyed on config: a new config that is not equal to the previous one restarts the effect and
    // reopens the dialog even after a dismissal, while an equal config built anew leaves it
    // closed.
    LaunchedEffect(config) { visible = true }

    // Runs for back press and outside taps when isCancelable allows them: it hides the dialog,
    // then notifies the caller. The button wrappers below hide it too but never call
    // onDismissCallback.
    val onDismiss: () -> Unit = {
        visible = false
        onDismissCallback?.invoke()
    }

    // Removing the Dialog from composition is what closes it; this path has no exit transition of
    // its own.
    if (visible) {
        Dialog(
                onDismissRequest = onDismiss,
                properties = DialogProperties(dismissOnBackPress = config.isCancelable, dismissOnClickOutside = config.isCancelable, securePolicy = config.securityPolicy)
        ) {

            // Each wrapper sets visible to false before calling the caller's handler, so the
            // Dialog leaves composition on the next recomposition whatever the handler does.
            CommonDialog(
                    config = config,
                    onPositiveClick = {
                        visible = false
                        onPositiveClick?.invoke()
                    },
                    onNegativeClick = {
                        visible = false
                        onNegativeClick?.invoke()
                    },
                    onPrimaryClick = {
                        visible = false
                        onPrimaryClick?.invoke()
                    },
                    buttonState = buttonState
            )
        }
    }
}

@Composable
private fun AlignCommonDialog(
        config: ExtendedDialogConfig,
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null,
        onPrimaryClick: (() -> Unit)? = null,
        onDismissCallback: (() -> Unit)? = null,
        buttonState: ButtonState?,
) {
    // Starting at false with target true makes AlignTransition animate in on first composition.
    // remember keeps this state across recompositions (a config built anew in each one stays
    // hidden once dismissed) and starts it again for a config of another kind, so a dialog that
    // follows a dismissed one in the same place shows.
    val visible = remember(config::class) { MutableTransitionState(false).apply { targetState = true } }
    // Click handlers run in coroutines launched from this scope, which is cancelled when this
    // composable leaves composition.
    val scope = rememberCoroutineScope()
    // Rebuilt on every recomposition. isCancelable turns back press and outside taps on or off
    // together, and securityPolicy passes through to the window.
    val dialogProperties =
        DialogProperties(
            dismissOnBackPress = config.isCancelable,
            dismissOnClickOutside = config.isCancelable,
            securePolicy = config.securityPolicy,
        )
    // AlignTransition is given onDismissCallback as onHide, and its content lambda receives the
    // function that starts the hide.
    AlignTransition(
            display = visible,
            alignment = config.alignment,
            arrangement = config.backgroundType,
            properties = dialogProperties,
            onHide = onDismissCallback
    ) { onDismissDialog ->

        CommonDialog(
                config = config,
                onPositiveClick = {
                    scope.launch {
                        // A progress button keeps the dialog open while its action runs
                        if (buttonState == null) {
                            onDismissDialog()
                        }
                        // The caller's handler runs after onDismissDialog returns, within the same
                        // coroutine.
                        onPositiveClick?.invoke()
                    }
                },
                onNegativeClick = {
                    scope.launch {
                        // Negative and primary clicks always dismiss first, even when a progress
                        // button is shown.
                        onDismissDialog()
                        onNegativeClick?.invoke()
                    }
                },
                onPrimaryClick = {
                    scope.launch {
                        // Same order as the negative click: dismiss, then the caller's handler.
                        onDismissDialog()
                        onPrimaryClick?.invoke()
                    }
                },
                buttonState = buttonState
        )
    }
}

/**
 * Draws only the card, with no window, transition or click handlers. Every button handler is null,
 * and no ProgressButton is drawn because buttonState stays null.
 */
@Composable
fun CommonDialogPreview(
        modifier: Modifier = Modifier,
        uiState: ExtendedDialogConfig,
) {
    CommonDialog(
            modifier = modifier,
            config = uiState
    )
}

@Composable
private fun CommonDialog(
        modifier: Modifier = Modifier,
    config: ExtendedDialogConfig,
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
    onPrimaryClick: (() -> Unit)? = null,
    buttonState: ButtonState? = null

) {
    // The caller's modifier comes first, then the height wraps the content and the width fills the
    // parent. The test tag is set and the outer padding is applied last, inside those bounds.
    Surface(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .withTestTagRes(R.string.dialog_container_tag)
            .padding(dimensionResource(R.dimen.dialog_padding_medium)),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colors.surface,
        elevation = 8.dp
    ) {

        Column(
            modifier = Modifier.padding(dimensionResource(R.dimen.dialog_content_padding)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Elements are drawn in list order. A kind listed twice is drawn twice, and a kind
            // left out of componentOrder is never drawn even when its data is set in the config.
            config.componentOrder.forEach { element ->
                when (element) {
                    is DialogElement.Icon -> {
                        Icon(config, element.modifier)
                    }

                    is DialogElement.Title -> {
                        Title(config, element.modifier)
                    }

                    is DialogElement.Subtitle -> {
                        Subtitle(config, element.modifier)
                    }

                    is DialogElement.Loader -> {
                        Loader(config, element.modifier)
                    }

                    is DialogElement.NegativeButton -> {
                        // Both onNegativeClick and onPrimaryClick go to this element, since it can
                        // draw two buttons.
                        NegativeButton(
                            config,
                            onNegativeClick,
                            onPrimaryClick,
                            element.modifier
                        )
                    }

                    is DialogElement.PositiveButton -> {
                        // buttonState travels with the positive click, so the ProgressButton and
                        // its handler stay together.
                        PositiveButton(
                            config,
                            buttonState,
                            onPositiveClick,
                            element.modifier
                        )
                    }

                    is DialogElement.CustomView -> {
                        // Custom content runs in this Column's scope, so it stacks with the other
                        // elements; a null content draws nothing.
                        config.content?.invoke(this)
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Draws config.text, not config.title; a null text draws nothing.
 */
@Composable
private fun Title(
        config: DialogConfig,

        modifier: Modifier,
) {
    config.text?.let { text ->
        TitleText(
                modifier = modifier.withTestTag(stringResource(R.string.dialog_title_tag)).padding(bottom = dimensionResource(R.dimen.dialog_padding_medium)),
                text = text.getText(),
                textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun Subtitle(
        config: ExtendedDialogConfig,

        modifier: Modifier,
) {
    // The subtitle comes from config.title. A ResourceText is drawn as Text, and a PlainText is
    // passed to HtmlText as htmlText. Any other value, or null, draws nothing in this block.
    when (val subtitle = config.title) {
        is DialogConfig.DialogText.ResourceText -> {
            Text(
                    text = subtitle.textSource.getText(),
                    modifier = modifier.padding(horizontal = dimensionResource(R.dimen.dialog_padding_small))
                        .padding(bottom = dimensionResource(R.dimen.dialog_padding_medium))
                        .withTestTag(stringResource(R.string.dialog_subtitle_tag)),
                    textAlign = TextAlign.Center,
                    color = AppColors.subtitleText
            )
        }
        is DialogConfig.DialogText.PlainText -> {
            // Read once, so the modifier and HtmlText's own testTag carry the same value.
            val testTag = stringResource(R.string.dialog_subtitle_tag)
            HtmlText(
                    modifier = modifier.padding(horizontal = dimensionResource(R.dimen.dialog_padding_small))
                        .padding(bottom = dimensionResource(R.dimen.dialog_padding_medium))
                        .withTestTag(testTag),
                    htmlText = subtitle.textSource.getText(),
                    color = AppColors.subtitleText,
                    textSize = 16f,
                    textAlign = TextAlign.Center,
                    fontResId = R.font.roboto_base,
                    testTag = testTag
            )
        }
        else -> {}
    }
    val context = LocalContext.current
    // Independent of the branch above, so a config with both a title and buildSubtitle draws two
    // subtitle blocks, both with the same test tag.
    config.buildSubtitle?.let { buildSubtitle ->
        val linkTags = ArrayList<String>()
        // The list starts empty, so a tap only matches annotations under tags that buildSubtitle
        // adds to it while building the text.
        val annotatedText = buildSubtitle(context, linkTags)
        // Read during composition, as a CompositionLocal must be, so the click lambda can use it
        // later.
        val uriHandler = LocalUriHandler.current
        ClickableText(
                text = annotatedText,
                modifier = modifier.withTestTag(stringResource(R.string.dialog_subtitle_tag)).padding(bottom = dimensionResource(R.dimen.dialog_padding_medium)),
                style = MaterialTheme.typography.body1.copy(color = AppColors.subtitleText),
                onClick = { offset ->
                    // Opens the link of every registered tag found at the tapped offset
                    linkTags.forEach { tag ->
                        annotatedText.getStringAnnotations(tag, offset, offset).firstOrNull()?.let { annotation ->
                            uriHandler.openUri(annotation.item)
                        }
                    }
                }
        )
    }
}

@Composable
private fun NegativeButton(
        config: ExtendedDialogConfig,
        onNegativeClick: (() -> Unit)?,
        onPrimaryClick: (() -> Unit)?,

        modifier: Modifier,
) {
    // Both buttons can appear, each in its own padded box. The primaryText button calls
    // onPrimaryClick, and the secondaryText button calls onNegativeClick.
    config.primaryText?.let { text ->
        Box(
                modifier = modifier.padding(bottom = dimensionResource(R.dimen.dialog_padding_medium)),
                contentAlignment = Alignment.Center
        ) {
            // Tagged as the secondary button, but runs onPrimaryClick, which both hosting paths
            // wrap with a dismiss.
            SecondaryButton(
                    testKey = stringResource(R.string.dialog_secondary_button_tag),
                    text = text,
                    onClick = {
                        onPrimaryClick?.invoke()
                    }
            )
        }
    }
    // When both texts are set, this box sits below the primaryText one, and each box takes the
    // same element modifier.
    config.secondaryText?.let { text ->
        Box(
                modifier = modifier.padding(bottom = dimensionResource(R.dimen.dialog_padding_medium)),
                contentAlignment = Alignment.Center
        ) {
            SecondaryButton(
                    testKey = stringResource(R.string.dialog_tertiary_button_tag),
                    text = text,
                    onClick = { onNegativeClick?.invoke() }
            )
        }
    }
}

@Composable
private fun PositiveButton(
        config: ExtendedDialogConfig,
        buttonState: ButtonState?,
        onPositiveClick: (() -> Unit)?,

        modifier: Modifier,
) {
    // The box is drawn whenever tertiaryText is set, but its ProgressButton is drawn only when
    // buttonState is not null; otherwise the box holds only its padding.
    config.tertiaryText?.let { text ->
        Box(
                modifier = modifier.padding(bottom = dimensionResource(R.dimen.dialog_padding_medium)),
                contentAlignment = Alignment.Center
        ) {
            buttonState?.let {
                ProgressButton(
                        state = buttonState,
                        onClick = { onPositiveClick?.invoke() },
                        text = text
                )
            }
        }
    }
    // Both positive buttons call the same onPositiveClick, so on the aligned path either one
    // leaves the dialog open whenever a buttonState is given.
    config.quaternaryText?.let { text ->
        Box(
                modifier = modifier.padding(bottom = dimensionResource(R.dimen.dialog_padding_medium)),
                contentAlignment = Alignment.Center
        ) {
            PrimaryButton(
                    testTag = stringResource(R.string.dialog_primary_button_tag),
                    text = text,
                    onClick = { onPositiveClick?.invoke() }
            )
        }
    }
}

@Composable
private fun Icon(config: DialogConfig, modifier: Modifier) {
    // Nothing is drawn without iconRes. config.textStyle is used as the tint, and
    // Color.Unspecified leaves the painter's own colors untinted.
    config.iconRes?.let { icon ->
        androidx.compose.material.Icon(
                painter = painterResource(icon),
                contentDescription = "dialog_icon",
                modifier = modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = dimensionResource(R.dimen.dialog_padding_medium))
                    .withTestTag(stringResource(R.string.dialog_content_tag)),
                tint = config.textStyle ?: Color.Unspecified
        )
    }
}

@Composable
private fun Loader(config: ExtendedDialogConfig, modifier: Modifier) {
    // The 64 dp loader shows only when the Loader element is in componentOrder and isLoaderVisible
    // is true.
    if (config.isLoaderVisible) {
        ProgressLoader(
                modifier = modifier,
                loaderSize = 64.dp,
        )
    }
}

@Composable
private fun AlignToast(
        config: ToastDialogConfig,
        onDismissCallback: (() -> Unit)?,
) {
    // Unlike in AlignCommonDialog, this state has no key, so it lives as long as this composable.
    // Nothing in this function sets targetState back to true, so once the toast is hidden, a new
    // config restarts the timer but does not show it again.
    val visible = remember { MutableTransitionState(false).apply { targetState = true } }
    val scope = rememberCoroutineScope()

    // The toast hides itself after five seconds
    LaunchedEffect(config) {
        // Waits 5000 ms. The wait is cancelled and starts over if config changes, and it is
        // cancelled if the toast leaves composition first.
        delay(5000)
        // Only the target changes here. The move from shown to hidden goes through
        // AlignTransition, which was given onDismissCallback as onHide.
        visible.targetState = false
    }

    AlignTransition(
            display = visible,
            alignment = config.alignment,
            arrangement = config.backgroundType,
            properties = DialogProperties(
                dismissOnBackPress = config.isCancelable,
                dismissOnClickOutside = config.isCancelable,
            ),
            onHide = onDismissCallback
    ) { dismiss ->
        ToastView(
                modifier = Modifier.alignedTo(config.alignment),
                config = config,
                onDismissClick = {
                    scope.launch {
                        // Tapping the icon dismisses through the same function before the five
                        // seconds are up.
                        dismiss()
                    }
                }
        )
    }
}

@Composable
private fun ToastView(
        modifier: Modifier = Modifier,
        config: ToastDialogConfig,
        onDismissClick: (() -> Unit)? = null,
) {
    // The background comes from the toast type's color, or from the palette's toast background
    // when toastType is null.
    Surface(
            modifier =
                    modifier.fillMaxWidth()
                        .padding(dimensionResource(R.dimen.dialog_padding_medium))
                        .withTestTagRes(R.string.dialog_icon_tag),
            color = config.toastType?.color ?: AppColors.toastBackground,
            elevation = 8.dp
    ) {
        Row(
                modifier = Modifier.padding(vertical = dimensionResource(R.dimen.dialog_padding_small)),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is the only tap target. Without iconRes, the toast closes by its timer, or
            // by back press or outside tap where isCancelable allows.
            config.iconRes?.let { icon ->
                androidx.compose.material.Icon(
                        painter = painterResource(icon),
                        contentDescription = "dialog_icon",
                        modifier =
                                Modifier.padding(dimensionResource(R.dimen.dialog_icon_padding))
                                    .conditional(config.icon != null) {
                                        // Guarded by the config.icon != null condition passed to
                                        // conditional; the icon is still tappable either way.
                                        size(config.icon!!)
                                    }
                                    .clickable {
                                        onDismissClick?.invoke()
                                    },
                        tint = config.textStyle ?: Color.Unspecified
                )
            }
            // Every TextSource kind becomes a plain String: a resource is formatted with its args,
            // and annotated text keeps only its characters. The result is always white and aligned
            // to the start.
            config.text?.let { text ->
                Text(
                        text = when (text) {
                            is TextSource.TextResource ->
                                    stringResource(text.data, *text.formatArgs)
                            is TextSource.TextStr -> text.data
                            is TextSource.TextAnnotated -> text.data.text
                        },
                        modifier = Modifier.withTestTag(stringResource(R.string.dialog_custom_content_tag)),
                        textAlign = TextAlign.Start,
                        color = Color.White
                )
            }
        }
    }
}
