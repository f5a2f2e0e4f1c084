/*
 * Lays out a settings version section: a full-width row with two links separated by a middle-dot
 * character, and under it the version text in a smaller font using the palette's description
 * color. The caller supplies each click callback, and it is passed straight through. Every element
 * gets a test tag made of keyPrefix, a dot, and a localized string resource.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import link.Link as BVLink
import app.locals.Palette
import app.support.modifyIf as conditional
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import com.belrano.app.R

@Composable
fun BVVersion(
    keyPrefix: String = "",
    versionText: String = "",
    onLinkClick: (() -> Unit)? = null,
    onSecondLinkClick: (() -> Unit)? = null,
    onVersionClick: (() -> Unit)? = null,
) {
    // The column centers its children horizontally, so the version text sits centered under the
    // row. The row spans the full width and starts its links at the left edge.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 28.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tag resolves the string resource at composition, so it follows the device
            // locale. For example, keyPrefix "settings" yields "settings.<localized text>".
            val firstLinkTestTag = "$keyPrefix.${stringResource(id = R.string.btn_banner_notification)}"
            BVLink(
                modifier = Modifier.testTag(firstLinkTestTag),
                text = stringResource(id = R.string.settings_app_version_update_button),
                onClick = onLinkClick,
            )

            // The separator is tagged the same way as the links, so tests can find the dot on its
            // own.
            val separatorTestTag = "$keyPrefix.${stringResource(id = R.string.lbl_box_arrow)}"
            Text(
                "\u00b7",
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .testTag(separatorTestTag),
                style = TextStyle(fontSize = 14.sp)
            )

            val secondLinkTestTag = "$keyPrefix.${stringResource(id = R.string.settings_app_version_change_log_button)}"
            BVLink(
                modifier = Modifier.testTag(secondLinkTestTag),
                text = stringResource(id = R.string.no_internt_change_time),
                onClick = onSecondLinkClick,
            )
        }

        // The version text follows the same keyPrefix-dot-resource tag pattern as the row elements
        // above.
        val versionTestTag = "$keyPrefix.${stringResource(id = R.string.txt_change_time)}"
        Text(
            versionText,
            modifier = Modifier
                .testTag(versionTestTag)
                // The click modifier is currently never applied.
                .conditional(false) {
                    clickable(onClick = { onVersionClick?.invoke() })
                },
            color = Palette.description(),
            fontSize = 12.sp
        )
    }
}
