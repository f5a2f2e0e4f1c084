/*
 * Renders an error state as a centred column in which each part appears only when its ErrorState
 * field is set. ErrorView shows a 72dp icon, a headline, details that may contain tappable links,
 * and an action button wired to onClick. LoadMoreErrorView is a smaller form with only a 32dp icon
 * and a 16sp headline. Every element gets a test tag built by joining the string of the title tag
 * resource with the string of that element's own tag resource from errorState.tags.
 */
package app.error2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.widgets.button.drawButton
import app.core.common.TextSource
import app.core.common.getText
import app.locals.CompositionLocals
import app.locals.Palette
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import app.support.string as toStringResource
import com.belrano.app.R
import widgets.text.SubtitleText
import widgets.text.TitleText

@OptIn(ExperimentalTextApi::class)
@Composable
fun ErrorView(
    errorState: ErrorState,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.space16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        errorState.iconRes?.let { icon ->
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier
                    .size(72.dp)
                    .testTag(errorState.tags.titleRes.toStringResource() + errorState.tags.iconRes.toStringResource())
            )
        }
        errorState.headline?.let { headline ->
            TitleText(
                modifier = Modifier
                    .testTag(errorState.tags.titleRes.toStringResource() + errorState.tags.subtitleRes?.toStringResource()),
                text = headline.getText(),
            )
        }
        errorState.details?.let { details ->
            Spacer(modifier = Modifier.height(24.dp))

            val detailsTag = errorState.tags.titleRes.toStringResource() +
                errorState.tags.descriptionRes?.toStringResource()
            // Annotated details keep their URL annotations, so they are drawn with ClickableText;
            // any other TextSource is resolved to plain text and shown as secondary-coloured
            // SubtitleText.
            if (details is TextSource.TextAnnotated) {
                // The handler is read here during composition because a CompositionLocal's current
                // value cannot be read inside the non-composable onClick lambda.
                val uriHandler = CompositionLocals.uriHandler.current
                ClickableText(
                    text = details.data,
                    modifier = Modifier.testTag(detailsTag),
                    style = MaterialTheme.typography.body1.copy(textAlign = TextAlign.Center),
                    onClick = { offset ->
                        // open the link under the tapped character, if any
                        details.data.getUrlAnnotations(offset, offset).firstOrNull()?.let {
                            // If several URL annotations cover the offset, only the first one is
                            // opened; taps outside any link do nothing.
                            uriHandler.openUri(it.item.url)
                        }
                    },
                )
            } else {
                SubtitleText(
                    text = details.getText(),
                    modifier = Modifier
                        .testTag(detailsTag),
                    textAlign = TextAlign.Center,
                    color = Palette.textSecondary,
                )
            }
        }
        // The spacer depends only on onClick, but the button also needs action text, so a state
        // with onClick and no action shows just the 24dp gap.
        if (onClick != null) {
            Spacer(modifier = Modifier.height(24.dp))

            errorState.action?.let { actionText ->
                drawButton(
                    testTag = errorState.tags.titleRes.toStringResource() +
                        errorState.tags.buttonRes?.toStringResource(),
                    sourceText = actionText,
                    onClick = onClick,
                )
            }
        }
    }
}

/**
 * Compact variant with the same tags and centring as ErrorView, but with a smaller icon and title
 * and no details or button, so it takes no click handler.
 */
@Composable
fun LoadMoreErrorView(
    errorState: ErrorState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.space16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        errorState.iconRes?.let { icon ->
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp)
                    .testTag(errorState.tags.titleRes.toStringResource() + errorState.tags.iconRes.toStringResource())
            )
        }
        errorState.headline?.let { headline ->
            TitleText(
                modifier = Modifier
                    .testTag(errorState.tags.titleRes.toStringResource() + errorState.tags.subtitleRes?.toStringResource()),
                fontSize = 16.sp,
                text = headline.getText(),
            )
        }
    }
}
