package emptystate

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.locals.Palette
import app.widgets.button.drawButton
import widgets.text.SubtitleAnnotatedText
import widgets.text.SubtitleText
import widgets.text.TitleText
import com.belrano.app.R

/**
 * Composable UI element for displaying an empty state message to the user. It may include views
 * such as an icon, title, subtitle/description, and a button with a specified call to action.
 *
 * @param icon resource identifier of the image/drawable representing the empty state
 * @param title resource identifier of the localized header text
 * @param subtitle shown/informative text string to display
 * @param buttonRes text resource identifier of the button
 * @param tags resources whose strings make up the test tags of the views
 * @param onClick action of the button; the button is shown only when this and [buttonRes] are set
 */
@Composable
fun NoContentView(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes title: Int,
    subtitle: String? = null,
    @StringRes buttonRes: Int? = null,
    tags: EmptyState,
    onClick: (() -> Unit)? = null,
) {
    BaseNoContentView(
        modifier = modifier,
        icon = icon,
        title = title,
        content = {
            subtitle?.let {
                // The tag joins the title tag with the subtitle tag; when subtitleRes is null,
                // orEmpty leaves just the title tag.
                SubtitleText(
                    text = it,
                    modifier = Modifier.testTag(
                        "${stringResource(tags.titleRes)}${tags.subtitleRes?.let { res -> stringResource(res) }.orEmpty()}"
                    ),
                    textAlign = TextAlign.Center,
                    color = Palette.subtitleColor,
                )
            }
        },
        buttonRes = buttonRes,
        tags = tags,
        onClick = onClick,
    )
}

/**
 * Same layout as NoContentView, but the subtitle is an AnnotatedString so styled spans are kept.
 */
@Composable
fun AnnotatedNoContentView(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    subtitle: AnnotatedString? = null,
    @StringRes buttonRes: Int? = null,
    tags: EmptyState,
    onClick: (() -> Unit)? = null,
) {
    BaseNoContentView(
        icon = icon,
        title = title,
        content = {
            subtitle?.let {
                SubtitleAnnotatedText(
                    text = it,
                    modifier = Modifier.testTag(
                        "${stringResource(tags.titleRes)}${tags.subtitleRes?.let { res -> stringResource(res) }.orEmpty()}"
                    ),
                    textAlign = TextAlign.Center,
                    color = Palette.subtitleColor,
                )
            }
        },
        buttonRes = buttonRes,
        tags = tags,
        onClick = onClick,
    )
}

@Composable
private fun BaseNoContentView(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes title: Int,
    content: @Composable ColumnScope.() -> Unit,
    @StringRes buttonRes: Int?,
    tags: EmptyState,
    onClick: (() -> Unit)?,
) {
    // The caller's modifier is chained after the defaults with then, so it adds to the full-width,
    // padded, full-height layout instead of replacing it.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dialog_padding_medium))
            .fillMaxHeight()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each test tag starts with the title tag's string, so views of different empty states on
        // one screen get distinct tags.
        Image(
            modifier = Modifier
                .testTag("${stringResource(tags.titleRes)}${stringResource(tags.iconRes)}"),
            painter = painterResource(icon),
            contentDescription = "",
        )
        TitleText(
            modifier = Modifier
                .testTag("${stringResource(tags.titleRes)}${stringResource(tags.descriptionRes)}"),
            text = stringResource(title),
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.dialog_padding_medium)))

        // Caller content sits between the title spacer and the button block, so it stays in the
        // centred column.
        content()

        // The 24dp gap is added whenever onClick is set, before buttonRes is checked.
        if (onClick != null) {
            Spacer(Modifier.height(24.dp))
            if (buttonRes != null) {
                // The button appears only when both onClick and buttonRes are set; its tag is
                // prefixed with the title tag like the other views.
                drawButton(
                    testTag = "${stringResource(tags.titleRes)}${tags.buttonRes?.let { stringResource(it) }.orEmpty()}",
                    sourceText = buttonRes.ofResource(),
                    onClick = onClick,
                )
            }
        }
    }
}
