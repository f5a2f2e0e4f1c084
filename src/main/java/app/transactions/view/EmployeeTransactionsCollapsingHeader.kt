/*
 * Draws the header card for an employee card. It shows an icon and a title, and when full details
 * are on it adds the card data and a change-product link that reports the card's slug and type to
 * the caller. Below that, if a daily or monthly limit is present, a divider and one LimitView per
 * limit follow. Header elements are tagged with the screen key, the menu string and a suffix per
 * element. Limit rows are tagged with the screen key plus a numbered limit tag, so tests can tell
 * each element apart.
 */
package app.transactions.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.accounts.ui.AccountUiModel
import app.accounts.ui.Transaction
import app.locals.Palette
import app.support.StringResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.belrano.app.R

@Composable
fun EmployeeTransactionsCollapsingHeader(screenKey: String,
                                         state: AccountUiModel.Employee,
                                         onManageCardClick: (String, Transaction.EmployeeTransaction.CardType) -> Unit) {
    // This is the base for every header test tag, and each element appends its own suffix resource
    // to it.
    val key = screenKey + StringResources.string(R.string.menu)
    // Background comes before padding so the rounded fill covers the padded area, and zIndex 1
    // draws the card above siblings that overlap it in the same parent.
    val modifier = Modifier
        .background(Palette.cardBackground, RoundedCornerShape(6.dp))
        .padding(horizontal = 16.dp, vertical = 24.dp)
        .fillMaxWidth()
        .zIndex(1f)
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painter = StringResources.painter(state.icon),
                  contentDescription = "",
                  modifier = Modifier
                    .size(32.dp)
                    .testTag(key + StringResources.string(R.string.desc)))
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the title column the width left after the icon, the spacers and the
            // optional link, so a long title wraps instead of pushing the link out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = state.title,
                     modifier = Modifier.testTag(key + StringResources.string(R.string.text_keyboard)),
                     color = Palette.textPrimary,
                     style = MaterialTheme.typography.subtitle1)
                // The same showFullDetails flag gates the change-product link, so the card data
                // and the link always appear or hide together.
                if (state.showFullDetails) {
                    Spacer(Modifier.height(4.dp))
                    Text(text = state.cardData,
                         modifier = Modifier.testTag(key + StringResources.string(R.string.image)),
                         color = Palette.textSecondary,
                         style = MaterialTheme.typography.body2)
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            if (state.showFullDetails) {
                Text(text = StringResources.string(R.string.change_product),
                     modifier = Modifier.testTag(key + StringResources.string(R.string.description)).clip(RoundedCornerShape(8.dp)).clickable { onManageCardClick(state.slug, state.cardType) }.padding(8.dp),
                     color = Palette.textAction,
                     style = MaterialTheme.typography.body2.copy(fontSize = 12.sp))
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // When both limits are null, the card ends after the 8 dp spacer with no divider.
        if (state.dailyLimit != null || state.monthlyLimit != null) {
            Divider(modifier = Modifier.padding(top = 24.dp))
            state.dailyLimit?.let {
                Spacer(modifier = Modifier.height(32.dp))
                // The daily limit always takes index 0. With both limits set, daily gets tag 0 and
                // monthly gets tag 1. With only a monthly limit, monthly gets tag 0.
                LimitView(it, screenKey + stringResource(R.string.employee_limit_tag, 0))
            }
            state.monthlyLimit?.let {
                Spacer(modifier = Modifier.height(32.dp))
                // The tag index follows the number of limits shown before this one
                LimitView(it, screenKey + stringResource(R.string.employee_limit_tag, if (state.dailyLimit != null) 1 else 0))
            }
        }
    }
}

@Composable
private fun LimitView(limit: AccountUiModel.Employee.CardLimitInfoUI, key: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = limit.description,
             modifier = Modifier.weight(1f).testTag(key + StringResources.string(R.string.text_keyboard)),
             color = Palette.textPrimary,
             style = MaterialTheme.typography.body1)
        Spacer(modifier = Modifier.width(8.dp))
        Column(horizontalAlignment = Alignment.End) {
            Text(text = limit.mainText,
                 modifier = Modifier.testTag(key + StringResources.string(R.string.transaction)),
                 color = Palette.textPrimary,
                 style = MaterialTheme.typography.body2)
            Text(text = limit.secondaryText, modifier = Modifier.testTag(key + StringResources.string(R.string.network)), color = Palette.textSecondary,
                 style = MaterialTheme.typography.caption)
        }
    }
}
