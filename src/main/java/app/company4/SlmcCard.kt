/*
 * Draws one tappable row for a company, with its business name above its mobile subtitle and test
 * tags built from the given key. When isMobileDisabled is true, the tap handler is switched off
 * and both texts take the disabled colour. A null flag counts as enabled, and a null name or
 * subtitle shows as empty text.
 */
package app.company4

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.locals.Palette
import app.support.StringResources
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.testTag
import app.R
import widgets.text.Text
import widgets.text.SubtitleText

@Composable
fun SlmcCard(
    key: String,
    modifier: Modifier = Modifier,
    company: AppCompany,
    onSelectCompany: (AppCompany) -> Unit
) {
    // testTag and clickable come before padding, so the tagged, tappable area includes the
    // padding.
    Row(
        modifier = modifier
            .testTag(key)
            .clickable(
                enabled = company.isMobileDisabled != true
            ) { onSelectCompany(company) }
            .padding(dimensionResource(R.dimen.size5))
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the column all width left in the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                company.businessName ?: "",
                modifier = Modifier.testTag(key+ StringResources.string(R.string.test_tag_modifier_company_name)),
                color = if (company.isMobileDisabled == true) Palette.disabledText else MaterialTheme.colors.onSurface
            )

            SubtitleText(
                Modifier.testTag(key+ StringResources.string(R.string.test_tag_modifier_company_detail)),
                company.mobileSubTitle ?: "",
                fontSize = StringResources.textUnitResource(R.dimen.subtitle_text_size),
                color = if (company.isMobileDisabled == true) Palette.disabledText else Palette.secondaryText
            )
        }
    }
}
