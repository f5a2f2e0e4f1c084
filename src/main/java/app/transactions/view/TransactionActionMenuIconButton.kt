/*
 * Renders one entry of an action menu as a circular, bordered icon button above a centered
 * caption, both taken from the given MenuAction. A tap passes that same MenuAction back through
 * onClick, wrapped in debouncedClick. Each node gets a test tag built from the resolved label
 * resource, the action string and the index, so items in a row can be told apart.
 */
package app.transactions.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.locals.Palette
import app.support.debouncedClick
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import app.accounts.ui.MenuAction
import widgets.text.TitleText

@Composable
fun TransactionActionMenuIconButton(labelResId: Int, index: Int, item: MenuAction, width: Dp, titleColor: Color, onClick: ((menuAction: MenuAction) -> Unit)) {
    // Joins two resolved strings with the item's position. For example, a label "Pay", an action
    // string "action" and index 1 give "Pay.action_1". The child tags below append further
    // resource strings to this value.
    val testTag = stringResource(labelResId) + "." + stringResource(R.string.action) + "_" + index
    Column(
        modifier = Modifier.defaultMinSize().testTag(testTag),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes before width in the modifier chain, so width sets the icon's content area
        // and the circle grows by 8dp on each side. A width of 40dp therefore gives a button 56dp
        // wide.
        IconButton(
            onClick = debouncedClick { onClick(item) },
            modifier = Modifier
                .testTag(testTag + stringResource(R.string.menu))
                .border(1.dp, Palette.iconBorder, CircleShape)
                .background(Palette.iconBackground, CircleShape)
                .padding(8.dp)
                .width(width)
        ) {
            // The image has an empty description, and the caption below carries the readable name.
            Image(
                painter = painterResource(item.getIcon()),
                contentDescription = ""
            )
        }
        Spacer(modifier = Modifier.height(5.dp))
        TitleText(
            testTag = testTag + stringResource(R.string.title),
            text = stringResource(item.getTitle()),
            textAlign = TextAlign.Center,
            color = titleColor,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
