/*
 * Lays out the sheet content: a title row with a close button that calls onDismiss, a search
 * field, and a lazy list of paged search results. Each edit in the field goes to the view model's
 * onQueryChanged, and the results come from getSearchResults. Picking a row hands that payee to
 * onPayeeSelected.
 */
package payee

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.Alignment
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import app.core.common.TextSource
import app.icon.EditText
import app.payee.selector.PayeeSearchContract
import app.payee.selector.PayeeSelectorItem
import com.belrano.app.R

/**
 * Bottom sheet listing the payees that match the typed text; only available payees can be picked.
 */
@Composable
fun PayeeSearchSheet(
    onDismiss: () -> Unit,
    onPayeeSelected: (PayeeSelectorItem) -> Unit,
    viewModel: PayeeSearchContract,
) {
    // Reading items[index] below tells the paging library which positions are on screen, so it
    // fetches further pages as the list scrolls.
    val items = viewModel.getSearchResults().collectAsLazyPagingItems()
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.payee_sheet_title), style = MaterialTheme.typography.h6, modifier = Modifier.weight(1f))
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cancel)) }
        }
        EditText(
            label = TextSource.TextResource(R.string.payees_search_placeholder),
            onValueChange = viewModel::onQueryChanged,
        )
        // Capped at 480 dp tall so the sheet stays bounded; longer results scroll inside the list.
        LazyColumn(modifier = Modifier.heightIn(max = 480.dp)) {
            // A null item draws nothing, not even a divider. Rows of unavailable payees are shown,
            // but clicks on them do nothing.
            items(items.itemCount) { index ->
                items[index]?.let { payee ->
                    Text(
                        text = payee.title,
                        modifier = Modifier.fillMaxWidth()
                            .clickable(enabled = payee.isAvailable) { onPayeeSelected(payee) }
                            .padding(vertical = 12.dp),
                    )
                    Divider()
                }
            }
        }
    }
}
