/*
 * Wraps a Material TextField that keeps its own TextFieldValue, so the displayed text never comes
 * straight from a parameter. Text enters in three ways: initialText is applied once, the text
 * parameter is pushed in by an effect, and user edits pass through a length cap and the filters
 * before they are stored and reported through onValueChange. The clear button only sets a flag,
 * and an effect then empties the field. Another effect hides the error while the field is focused
 * and sets the label weight. Below the field sit an optional counter, a spacer, and either the
 * error or the helper text.
 */
package app.icon

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.TextSource
import app.input.filter.TextFilter
import app.support.setTestKey as withTag
import app.locals.Palette as AppColors
import app.widgets.input.TrailingIcon
import app.util.isNotNullOrEmpty
import com.belrano.app.R

/**
 * Setting maxLines to 1 turns on singleLine, and enabled = false also makes the field read-only.
 * When keyboardActions is null, the Done action clears focus. The label is resolved to plain text,
 * so TextAnnotated keeps only its characters and drops the styling.
 */
@Composable
fun EditText(
    modifier: Modifier = Modifier,
    tag: String = "",
    errorText: String? = null,
    maxLines: Int = 1,
    maxLength: Int = 64,
    showCounter: Boolean = false,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp),
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    keyboardActions: KeyboardActions? = null,
    onValueChange: ((String) -> Unit)? = null,
    onFocusChange: ((Boolean, String) -> Unit)? = null,
    hideIndicator: Boolean = false,
    label: TextSource = TextSource.TextStr(""),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: TrailingIcon? = null,
    initialText: String? = null,
    text: String? = null,
    backgroundColor: Color = Color.Transparent,
    filters: ArrayList<TextFilter>? = null,
    helperText: String? = null,
) {
    val resolvedLabel = when (label) {
        is TextSource.TextResource -> stringResource(label.data)
        is TextSource.TextStr -> label.data
        is TextSource.TextAnnotated -> label.data.text
    }
    val focusManager = LocalFocusManager.current
    // This state holds the displayed text and selection and starts empty on every new composition.
    // Every other state below reads or writes it.
    var internalValue by remember { mutableStateOf(TextFieldValue("")) }
    var isFocused by remember { mutableStateOf(false) }
    var labelFontWeight by remember { mutableStateOf(FontWeight.Normal) }
    // This guard stays true until initialText is first seen, so recompositions that pass the same
    // initialText do not overwrite what the user typed.
    var initialTextPending by remember { mutableStateOf(true) }
    // The label is remembered without a key, so labelText keeps the value resolved on the first
    // composition and later changes to label are not shown.
    val labelText by remember { mutableStateOf(resolvedLabel) }
    var showClearIcon by remember { mutableStateOf(false) }
    var clearClicked by remember { mutableStateOf(false) }
    val hasClearIcon = trailingIcon is TrailingIcon.Clear
    var shownError by remember { mutableStateOf<String?>(null) }
    val neutralColor = AppColors.neutral
    val accentColor = AppColors.accent

    // The initial text is applied only on the first composition that sees it.
    initialText?.let { initial ->
        if (initialTextPending) {
            // The cursor is placed at the end, so "abc" gives TextRange(3). This path skips the
            // cap and the filters. Its onValueChange call runs during composition, so the listener
            // can receive text longer than maxLength before the effect below trims it.
            internalValue = TextFieldValue(initial, TextRange(initial.length))
            invokeValueChange(onValueChange, initial)
            initialTextPending = false
        }
    }

    // The effect is keyed on the new text, so it runs only when the parameter's value changes. It
    // keeps the current selection, skips the cap and the filters, does not call onValueChange, and
    // leaves the clear icon's visibility as it was.
    text?.let { newText ->
        LaunchedEffect(newText) {
            internalValue = internalValue.copy(text = newText)
        }
    }

    // This also runs on the first composition, so an initialText of "abcdefg" with maxLength 5 is
    // trimmed to "abcde" here. After that, the effect runs again only when maxLength changes.
    LaunchedEffect(maxLength) {
        if (internalValue.text.length > maxLength) {
            internalValue = internalValue.copy(text = internalValue.text.substring(0, maxLength))
        }
    }

    if (hasClearIcon) {
        // The click sets clearClicked, which restarts this effect. Setting the flag back to false
        // at the end restarts it once more, and the guard then makes that run do nothing.
        LaunchedEffect(clearClicked) {
            if (clearClicked) {
                internalValue = TextFieldValue("")
                invokeValueChange(onValueChange, "")
                (trailingIcon as TrailingIcon.Clear).onClear?.invoke()
                // Hiding the icon here is needed because the onValueChange path below never runs
                // for a programmatic clear.
                showClearIcon = false
                clearClicked = false
            }
        }
    }

    // The error is hidden while the field has focus; the label gets its emphasised weight
    // whenever the field is focused, filled or shows an error.
    LaunchedEffect(isFocused, errorText, internalValue.text) {
        // The error is shown only while the field is unfocused, so a message supplied during
        // typing appears once focus leaves the field.
        shownError = when (isFocused) {
            true -> null
            false -> errorText
        }
        // For example, an unfocused, empty field with errorText "Required" gets a bold label. The
        // same field with a null error gets normal weight.
        labelFontWeight = if (isFocused || internalValue.text.isNotEmpty() || shownError.isNotNullOrEmpty()) {
            FontWeight.Bold
        } else {
            FontWeight.Normal
        }
    }

    Column(
        modifier = modifier
            .wrapContentHeight()
            .withTag(tag + stringResource(R.string.tag_input_suffix)),
    ) {
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { fs ->
                    val prev = isFocused
                    // hasFocus is also true when a child holds focus, not only the field itself.
                    isFocused = fs.hasFocus
                    if (prev != isFocused) {
                        // The callback fires only on a real change and receives the text as it
                        // stands at that moment.
                        onFocusChange?.invoke(isFocused, internalValue.text)
                    }
                },
            value = internalValue,
            isError = shownError.isNotNullOrEmpty(),
            label = {
                val labelColor = when (shownError.isNullOrEmpty()) {
                    true -> MaterialTheme.colors.primary
                    false -> AppColors.error
                }
                BasicText(
                    text = labelText,
                    modifier = Modifier.withTag(tag + stringResource(R.string.tag_label_suffix)),
                    style = MaterialTheme.typography.body2.copy(
                        color = labelColor,
                        fontSize = 14.sp,
                        fontWeight = labelFontWeight,
                    ),
                )
            },
            enabled = enabled,
            readOnly = !enabled,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon?.let { icon ->
                {
                    // A Clear icon fades in and out with showClearIcon. A Custom icon draws its
                    // own content and is never hidden here.
                    when (icon) {
                        is TrailingIcon.Clear -> AnimatedVisibility(
                            visible = showClearIcon,
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            IconButton(
                                onClick = { clearClicked = true },
                                modifier = Modifier.withTag(tag + stringResource(R.string.edit_text_clear_tag)),
                            ) {
                                Icon(
                                    imageVector = Icons.Filled.Clear,
                                    contentDescription = null,
                                )
                            }
                        }
                        is TrailingIcon.Custom -> icon.content()
                    }
                }
            },
            textStyle = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface),
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions ?: KeyboardActions(onDone = { focusManager.clearFocus() }),
            shape = shape,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = backgroundColor,
                cursorColor = neutralColor,
                focusedIndicatorColor = if (hideIndicator) Color.Transparent else accentColor,
                unfocusedIndicatorColor = if (hideIndicator) Color.Transparent else neutralColor,
                disabledIndicatorColor = if (hideIndicator) Color.Transparent else neutralColor,
            ),
            onValueChange = { newValue ->
                var capped = if (newValue.text.length <= maxLength) {
                    // The cap runs before the filters, and each filter receives the previous
                    // filter's output. Pasting "abcdefgh" with maxLength 5 gives "abcde" before
                    // any filtering. The new selection is stored even when the text is unchanged,
                    // but the early return then skips the callback and the clear-icon update. So a
                    // cursor move, or a keystroke that the cap or a filter removes, reports
                    // nothing.
                    newValue.text
                } else {
                    newValue.text.substring(0, maxLength)
                }
                filters?.forEach { filter ->
                    capped = filter.filter(capped)
                }
                val previousText = internalValue.text
                internalValue = newValue.copy(text = capped)
                if (previousText == capped) return@TextField
                invokeValueChange(onValueChange, internalValue.text)
                if (hasClearIcon) {
                    // The icon shows only while text is present, so deleting the last character
                    // hides it.
                    showClearIcon = internalValue.text.isNotNullOrEmpty()
                }
            },
        )
        // The counter is shown only when no error is visible. It counts the stored text after
        // capping and filtering.
        if (shownError.isNullOrEmpty() && showCounter) {
            CharactersCounter(tag, internalValue.text.length, maxLength)
        }
        // This spacer is always drawn, so the gap under the field stays the same whether the
        // error, the helper or nothing follows.
        Spacer(modifier = Modifier.height(5.dp))
        // An error takes the place of the helper text, so the two are never shown together.
        if (!shownError.isNullOrEmpty()) {
            ErrorText(tag, shownError)
        } else {
            HintUnderlineText(tag, helperText)
        }
    }
}

/**
 * This invokes the listener only when one was given and does nothing for a null listener.
 */
private fun invokeValueChange(function: ((String) -> Unit)?, value: String) {
    function?.invoke(value)
}

@Composable
private fun ErrorText(
    tag: String,
    text: String?,
) {
    // The text fades in and expands after a 100 ms delay, and fades out and shrinks the same way.
    // A null text gives an empty string and stays hidden.
    AnimatedVisibility(
        visible = text.isNotNullOrEmpty(),
        enter = fadeIn() + expandVertically(animationSpec = tween(delayMillis = 100)),
        exit = fadeOut() + shrinkVertically(animationSpec = tween(delayMillis = 100)),
    ) {
        BasicText(
            text = text ?: "",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .withTag(tag + stringResource(R.string.tag_hint_suffix)),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.error,
                fontSize = 12.sp,
            ),
        )
    }
}

@Composable
private fun HintUnderlineText(
    tag: String,
    text: String?,
) {
    // Null or empty helper text draws nothing, which leaves only the spacer under the field.
    if (text.isNotNullOrEmpty()) {
        BasicText(
            text = text.orEmpty(),
            modifier = Modifier
                .padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .withTag(tag + stringResource(R.string.tag_helper_suffix)),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}

@Composable
private fun CharactersCounter(
    tag: String,
    length: Int,
    maxLength: Int,
) {
    // The counter sits at the right edge and reads length over limit, so 12 characters with the
    // default limit show "12/64".
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        BasicText(
            text = "$length" + "/" + maxLength,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .withTag(tag + stringResource(R.string.tag_error_suffix)),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}
