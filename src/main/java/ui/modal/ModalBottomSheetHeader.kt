/*
 * Draws a bottom sheet header row with a bold title at the start and a close icon button at the
 * end. The caller supplies the title text, the close callback and a resource id whose string
 * prefixes both test tags.
 */
package ui.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.locals.Palette
import app.support.resourceString
import androidx.compose.ui.platform.testTag

/**
 * Both test tags start with testTagResId's string, so each caller's title and close button get
 * their own tags, and onCloseBottomSheet runs on every tap of the close button.
 */
@Composable
fun ModalBottomSheetHeader(title: String, testTagResId: Int, onCloseBottomSheet: () -> Unit) {
     // SpaceBetween plus the title's weight(1f) give the title all the width the 24dp button
     // leaves, which pins the button to the end and makes long titles wrap instead of pushing it
     // off.
     Row(
          modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 20.dp, bottom = 16.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.SpaceBetween
     ) {
          // Title
          Text(
               text = title,
               modifier = Modifier
                    .weight(1f)
                    .testTag(testTagResId.resourceString() + R.id.modal_bottom_sheet_title.resourceString()),
               style = MaterialTheme.typography.bodyLarge
                    .copy(
                         fontSize = 14.sp,
                         fontWeight = FontWeight.Bold
                    ),
               color = Palette.titleText()
          )

          // Close button
          IconButton(
               onClick = onCloseBottomSheet,
               modifier = Modifier
                    .size(24.dp)
                    .testTag(testTagResId.resourceString() + R.id.modal_bottom_sheet_cancel.resourceString()),
               content = HeaderComposables.headerLambda
          )
     }
}
