/*
 * Draws a PIN entry as a row of cells and takes keyboard input through one nearly invisible
 * TextField. Each change of the field's value rebuilds the cells from the mask and the current
 * text, optionally through a ListProcessor. The row then sizes the digit cells from its measured
 * width. The number of digit cells caps the accepted input and decides when Done is offered.
 * Accepted text is filtered, reported and stored, with the selection kept at its end.
 */
package app.widgets.pincode

import androidx.compose.animation.core.FastOutSlowInEasing
import android.text.TextUtils
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.icon.drawAnimatedCursor
import app.input.InputElement
import app.input.MaskMode
import app.input.filter.TextFilter
import app.locals.Palette
import app.support.StringResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.ui.masking.ListProcessor

/**
 * Upper bound for a digit cell's width, also used when there are no digit cells.
 */
private val MaxCellWidth = 42.dp

/**
 * Width assumed for the cells until onSizeChanged reports the row's real size.
 */
private val InitialFieldWidth = 300.dp

@Composable
fun PinCodeEditText(
    modifier: Modifier = Modifier,
    color: Color = Palette.cellBackground,

    testTagPrefix : String = "",
    /** '*' marks a digit cell, any other character is shown as is; empty string - means each symbol enter on next cell **/
    mask: String = "",
    maxLength: Int = 7,
    enabled: Boolean = true,

    onValueChange: (String) -> Unit = NoOpStringHandler,
    onDone: (String) -> Unit = NoOpStringListener,
    listProcessor: ListProcessor? = null,
    filters: ArrayList<TextFilter>? = null

) {

    val spacing = 4.dp
    // TextFieldValue.Saver lets both the text and the selection survive state restoration, such as
    // a configuration change.
    val value = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }

    val outputList = remember {
        mutableStateListOf<InputElement>()
    }

    // Count of input positions; it is 0 until the effect below first fills outputList, and it
    // limits both the input length and the Done action.
    val lengthByMask = outputList.filter { it.type == MaskMode.Digit }.count()

    val focusRequester = remember { FocusRequester() }

    // Runs on every text or selection change; with a listProcessor, the list it passes to its
    // callback replaces outputList, otherwise the raw cells do.
    LaunchedEffect(key1 = value.value) {
        val cells = createPinCells(maxLength, mask, value.value.text)
        cells.let { newList ->

            listProcessor?.let { processor ->
                processor.process(newList) {
                    outputList.clear()
                    outputList.addAll(it)
                }
            } ?: run {
                outputList.clear()
                outputList.addAll(newList)
            }
        }
    }

    val focusManager = LocalFocusManager.current

    // Done is offered only when every digit cell is filled, e.g. 6 digits typed for 6 digit cells.
    val imeAction = if (value.value.text.length == lengthByMask) ImeAction.Done else ImeAction.None

    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
        imeAction = imeAction
    )

    // The Done handler clears focus first, then reports the full text to onDone.
    val keyboardActions = if (imeAction == ImeAction.Done) {
        KeyboardActions(
            onDone = {
                focusManager.clearFocus()
                onDone(value.value.text)
            }
        )
    } else {
        KeyboardActions.Default
    }

    val focused = remember { mutableStateOf(false) }

    // Width-to-height ratio of a digit cell: a 42dp wide cell is 42 / 0.7241 ≈ 58dp tall.
    val cellWidthRatio = 0.7241f
    val localDensity = LocalDensity.current
    var textFieldWidth  by remember { mutableStateOf(InitialFieldWidth) }

    val fieldModifier = (modifier
            .fillMaxWidth()
            .onSizeChanged {
                // Spacing is passed as computeInnerWidth's cellWidth, so the cells share the row
                // width minus twice the spacing per digit cell.
                textFieldWidth = computeInnerWidth(localDensity, spacing.value, lengthByMask, it)
            }).testTag(testTagPrefix + StringResources.string(R.string.testTagPinCodeInput))


    Row(
        modifier = fieldModifier,

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        val computedCellWidth = computeCellWidth(textFieldWidth, lengthByMask)

        val cellHeight = ((computedCellWidth.value) / cellWidthRatio).dp


        outputList.forEach {

            if (it.type == MaskMode.Digit) {

                // Marks the next cell to fill, and only while the hidden field is focused: with
                // text "12" the cursor sits in the digit cell whose realInputIndex is 2.
                val showCursor = value.value.text.length == it.realInputIndex && focused.value

                // Empty cells show the background color; filled cells and the cursor cell fade to
                // transparent.
                Box(
                    modifier = Modifier
                        .padding(spacing)
                        .width(computedCellWidth)
                        .height(cellHeight)
                        .background(
                            colorAnimationMethod(
                                if (it.content.isNotEmpty() || showCursor) Color.Transparent else color
                            ),
                            RoundedCornerShape(3.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    if (showCursor) {

                        drawAnimatedCursor(
                            modifier = Modifier
                                .width(6.dp)
                                .height(38.dp)
                        )
                    } else {
                        // Tapping a cell's text moves focus to the hidden field; the font follows
                        // the cell width, so 42dp gives 36sp.
                        Text(
                            text = it.content,
                            modifier = Modifier.testTag(stringResource(R.string.testTagPinCodeCell, it.index))
                                .clickable { focusRequester.requestFocus() }
                                .wrapContentSize()
                                .padding(bottom = 5.dp),
                            style = MaterialTheme.typography.h6.copy(
                                color = Palette.digitText,
                                fontSize = (computedCellWidth - 6.dp).value.sp
                            )
                        )
                    }
                }
            } else {
                // Mask characters take only the space their text needs, at a fixed 56sp whatever
                // the cell width.
                Box(
                    modifier = Modifier
                        .padding(spacing)
                        .wrapContentHeight()
                        .wrapContentWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = it.content,
                        modifier = Modifier.testTag(stringResource(R.string.testTagPinCodeCell, it.index))
                            .padding(bottom = 10.dp)
                            .wrapContentSize(),
                        style = MaterialTheme.typography.h6.copy(
                            color = Palette.maskText,
                            fontSize = 56.sp
                        )
                    )
                }
            }
        }

        // Nearly invisible field that receives the keyboard input shown in the cells
        TextField(value = value.value,
            onValueChange = {
                if (it.text.length <= lengthByMask && TextUtils.isDigitsOnly(it.text)) {
                    // Reached only when the new text fits the digit cells and holds only digits;
                    // any other edit is dropped, and in every case the selection is then moved to
                    // the end of the text.
                    var transform = it.text

                    // Filters run in list order, each receiving the previous one's output.
                    filters?.forEach { filter ->
                        transform = filter.filter(transform)
                    }

                    // The caller gets the filtered text before it is stored; the stored value
                    // keeps the incoming selection only until the line below resets it.
                    onValueChange(transform)
                    value.value = it.copy(text = transform)
                }
                value.value = value.value.copy(selection = TextRange(value.value.text.length))
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged {
                    focused.value = it.hasFocus
                }
                .size(1.dp)
                .alpha(0.01f),
            enabled = enabled,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions
        )
    }

}

/**
 * With an empty mask this makes maxLength digit cells whose index and realInputIndex equal the
 * position; otherwise it makes one cell per mask character and maxLength is not used. Text beyond
 * the digit cells is not shown, and missing characters give empty content.
 */
private fun createPinCells(
    maxLength: Int,
    mask: String,
    text: String
): MutableList<InputElement> {
    val cells = mutableListOf<InputElement>()

    var inputItemIndex = 0
    var displayIndex = 0
    if (mask.isEmpty()) {
        for (idx in 0 until maxLength) {
            cells.add(
                InputElement(
                    content = text.getOrNull(idx).toCharToString(),
                    type = MaskMode.Digit,
                    index = idx,
                    realInputIndex = idx
                )
            )
        }
    } else {
        // For mask "**-**" and text "123": digit "1" (index 0, real 0), digit "2" (1, 1), mask "-"
        // (2, 2), digit "3" (3, 2), digit "" (4, 3); digit cells count realInputIndex over input
        // characters only.
        mask.toCharArray()
            .forEach { maskElement ->
                if (maskElement == '*') {
                    cells.add(
                        InputElement(
                            content = text.getOrNull(inputItemIndex).toCharToString(),
                            type = MaskMode.Digit,
                            index = displayIndex++,
                            realInputIndex = inputItemIndex++
                        )
                    )
                } else {
                    // Both indexes take the current display position before it advances;
                    // PinCodeEditText reads realInputIndex only for digit cells.
                    cells.add(
                        InputElement(
                            content = maskElement.toString(),
                            type = MaskMode.MaskCharacter,
                            index = displayIndex,
                            realInputIndex = displayIndex++
                        )
                    )
                }
            }
    }
    return cells
}

/**
 * Animates toward the given color over 400ms; each digit cell, composed at its own position, keeps
 * its own animation state.
 */
@Composable
private fun colorAnimationMethod(color: Color) = animateColorAsState(
    targetValue = color,
    animationSpec = tween(durationMillis = 400, easing = FastOutSlowInEasing),
    label = ""
).value

/**
 * Splits the width evenly and caps it: 200dp over 6 cells gives about 33.3dp, while 300dp over 6
 * gives 50dp, capped to 42dp; zero cells yields 42dp without dividing.
 */
fun computeCellWidth(boxWidth: Dp, cellsCount: Int) = if (cellsCount == 0) {
    MaxCellWidth
} else {
    (boxWidth / cellsCount).let {
        if (it > MaxCellWidth) {
            MaxCellWidth
        } else {
            it
        }
    }
}

/**
 * Converts the measured pixel width to dp and subtracts cellWidth * cellsCount twice, once per
 * side: a 360dp row with 6 cells and 4 passed as cellWidth leaves 312dp.
 */
fun computeInnerWidth(
    density: Density,
    cellWidth: Float,
    cellsCount: Int,
    size: IntSize
): Dp {
    val paddingsSum = (cellWidth * cellsCount).dp * 2
    return with(density) { size.width.toDp() } - paddingsSum
}

/**
 * Maps a missing character to an empty string, so unfilled cells get empty content.
 */
private fun Char?.toCharToString(): String {
    return (this?.toString() ?: "")
}
