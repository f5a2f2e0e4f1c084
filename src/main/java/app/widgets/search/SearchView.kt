/*
 * Draws a search row made of a text field with an optional search icon and, when a SearchAction is
 * given, a tappable icon-and-title button beside it. Typed text goes straight to onQueryChange,
 * the field's clear icon gets onClearClick, and the side button calls the action's own onClick.
 * Every test tag is the caller's testTag joined to string-resource suffixes, so all tags in one
 * row share a prefix.
 */
package app.widgets.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.core.common.TextSource
import app.core.common.getText
import app.locals.Palette
import app.support.modifyIf
import app.support.debouncedClick
import androidx.compose.ui.platform.testTag
import app.icon.EditText
import app.widgets.input.TrailingIcon
import com.belrano.app.R

@Composable
internal fun SearchView(
    hint: TextSource,
    modifier: Modifier = Modifier,
    testTag: String,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    value: String? = null,
    placeholder: String? = null,
    showLeadingIcon: Boolean = true,
    keyboardActions: KeyboardActions? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Done,
    ),
    backgroundColor: Color = Palette.fieldBackground,
    clearAction: SearchAction? = null,
    onClearClick: (() -> Unit)? = null,
    maxLength: Int = 64,
    onQueryChange: (String) -> Unit,
) {
    // Shared tag prefix: a testTag of "payees" becomes "payees." followed by the
    // search_placeholder_tag string, and the Row and EditText both carry it unchanged.
    val placeholderTestTag: String = testTag + "." + stringResource(R.string.search_placeholder_tag)
    // The icon is kept as a lambda so EditText composes it inside its own leading slot; when
    // showLeadingIcon is false, null is passed and no leading content is supplied.
    val textFieldIcon: (@Composable () -> Unit)? = if (showLeadingIcon) {
        {
            // The icon's tag is the shared prefix plus the tag_placeholder_suffix string.
            Image(
                painter = painterResource(R.drawable.ic_search_empty),
                contentDescription = "",
                modifier = Modifier.testTag(
                    placeholderTestTag + stringResource(
                        R.string.tag_placeholder_suffix,
                    ),
                ),
            )
        }
    } else {
        null
    }
    // contentPadding is applied here to the Row, while the caller's modifier goes to the EditText
    // rather than the Row.
    Row(
        modifier = Modifier
            .testTag(placeholderTestTag)
            .fillMaxWidth()
            .padding(paddingValues = contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a clearAction, the field's width comes only from the caller's modifier. With
        // one, the field and the button split the row by weights 7 and 1.5.
        EditText(
            modifier = modifier
                .modifyIf(condition = clearAction != null) {
                    // weight resolves through the enclosing Row's scope, so this step only works
                    // inside the Row content.
                    weight(7f)
                },
            tag = placeholderTestTag,
            text = value,
            maxLength = maxLength,
            shape = RoundedCornerShape(5.dp),
            keyboardActions = keyboardActions,
            keyboardOptions = keyboardOptions,
            onValueChange = onQueryChange,
            trailingIcon = TrailingIcon.Clear(onClearClick),
            label = hint,
            leadingIcon = textFieldIcon,
            backgroundColor = backgroundColor,
        )
        // clearAction is a parameter, so the null check smart-casts it for every use below.
        if (clearAction != null) {
            // fill = false lets the button take less than its 1.5 share when its content is
            // narrower.
            IconButton(
                onClick = debouncedClick(onClick = { clearAction.onClick() }),
                modifier = Modifier
                    .weight(1.5f, fill = false),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon's tag uses the action's labelRes as the suffix, while the title's
                    // tag below uses descriptionRes.
                    Image(
                        painter = painterResource(clearAction.iconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .testTag(placeholderTestTag + stringResource(clearAction.labelRes))
                            .size(20.dp)
                            .padding(top = 2.dp),
                    )
                    // The title is a TextSource resolved through getText, whereas the tag suffixes
                    // are plain string resources.
                    Text(
                        text = clearAction.title.getText(),
                        modifier = Modifier.testTag(
                            placeholderTestTag + stringResource(clearAction.descriptionRes),
                        ),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1.copy(
                            color = Palette.actionText,
                            fontSize = 16.sp,
                        ),
                    )
                }
            }
        }
    }
}
