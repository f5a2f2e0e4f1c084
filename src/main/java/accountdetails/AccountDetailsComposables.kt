/*
 * Holds Compose content lambdas for the account details screen: a 1 dp divider row and a padded
 * note row for lazy-list items, plus a preview that renders AccountDetailsPage with the fake view
 * model, so no real data source is needed.
 */
package accountdetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.core.common.getText as resolveText
import com.belrano.app.R
import app.locals.Palette
import app.support.setTestKey
import androidx.compose.ui.text.font.FontWeight
import widgets.text.Text

object AccountDetailsComposables {

    /**
     * These are typed as LazyItemScope extensions, so they can only be invoked inside a lazy list
     * item block.
     */
    val UiDivider: @Composable LazyItemScope.() -> Unit = {
        Divider(
            color = Palette.divider,
            thickness = 1.dp
        )
    }

    val UiNote: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .setTestKey(R.string.account_details_item_tag)
                .padding(16.dp),
            text = ofResource(R.string.external_accounts_for_deposits_only).resolveText(),
            color = Palette.textSecondary,
            fontWeight = FontWeight.Medium
        )
    }

    val UiPreview: @Composable () -> Unit = {
        AccountDetailsPage(FakeAccountDetailsViewModel())
    }
}
