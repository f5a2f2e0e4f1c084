/*
 * Renders every option as a full-width text button in a plain Column, so all items compose at
 * once, and hands the tapped item back unchanged through onSelect.
 */
package chat.options.content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem

/** The menu's items, one button each, titled by the item's title (its id when it has none). */
@Composable
fun OptionItemList(items: List<OptionItem>, onSelect: (OptionItem) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        items.forEach { item ->
            val title = when (item) {
                is OptionItem.SelectionsOptionItem -> item.title
                is OptionItem.TypedOptionItem -> item.titleItem.title
            }
            // The lambda captures this item, so each button reports its own option.
            TextButton(onClick = { onSelect(item) }, modifier = Modifier.fillMaxWidth()) {
                Text(title ?: item.optionId)
            }
        }
    }
}
