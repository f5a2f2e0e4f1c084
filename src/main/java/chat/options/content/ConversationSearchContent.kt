/*
 * Draws everything in one LazyColumn whose first item is the search field and whose last is
 * footer; what lies between depends on whether searchQuery is blank. State is hoisted: the field
 * shows only searchQuery. Each edit, tap on a recent query or tap on a result goes out through a
 * callback, so the caller must filter searchResults and keep recentQueries itself.
 */
package chat.options.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.accounts.convert.getDisplayText
import app.accounts.convert.getSenderName
import app.ui.resources2.ConversationFeedItem.ConversationEntryWrapper
import com.belrano.app.R
import theme.Dimensions

/**
 * The options screen's body: a search field over the conversation, the results of the query (or,
 * while it is blank, the recent queries, each of which fills the field again), then [footer].
 */
@Composable
fun ConversationSearchContent(
    modifier: Modifier = Modifier,
    recentQueries: List<String>,
    searchQuery: String,
    searchResults: List<ConversationEntryWrapper>,
    onQueryChanged: (String) -> Unit,
    onRemoveRecentQuery: (Int) -> Unit,
    onSelectSearchResult: (ConversationEntryWrapper) -> Unit,
    footer: @Composable () -> Unit,
) {
    LazyColumn(
        modifier = modifier.padding(Dimensions.Padding.medium),
        verticalArrangement = Arrangement.spacedBy(Dimensions.Spacing.small),
    ) {
        item {
            // The field is controlled: typing changes nothing on screen until the caller passes
            // the new text back as searchQuery.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = onQueryChanged,
                label = { Text(stringResource(R.string.conversation_options_search)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // A query of only whitespace counts as blank, so it shows the recent queries rather than
        // results.
        if (searchQuery.isBlank()) {
            // With no recent queries the header is skipped, which leaves only the field and the
            // footer.
            if (recentQueries.isNotEmpty()) {
                item { Text(stringResource(R.string.conversation_options_recent), style = MaterialTheme.typography.titleSmall) }
            }
            // Rows are keyed by position, and the index handed to onRemoveRecentQuery is the row's
            // place in the current recentQueries.
            itemsIndexed(recentQueries) { index, query ->
                Row(Modifier.fillMaxWidth().clickable { onQueryChanged(query) }, verticalAlignment = Alignment.CenterVertically) {
                    Text(query, Modifier.weight(1f))
                    IconButton(onClick = { onRemoveRecentQuery(index) }) {
                        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.conversation_options_remove_query))
                    }
                }
            }
        } else {
            // keyId must be unique within searchResults; LazyColumn throws when two items share a
            // key.
            items(searchResults, key = { it.keyId }) { entry ->
                Text(
                    text = "${if (entry.localSender) stringResource(R.string.smi_transcript_you) else entry.getSenderName()}: ${entry.getDisplayText().orEmpty()}",
                    modifier = Modifier.fillMaxWidth().clickable { onSelectSearchResult(entry) }.padding(vertical = Dimensions.Spacing.small),
                )
            }
            // Reached only for a non-blank query, so the message appears in place of an empty list
            // of results.
            if (searchResults.isEmpty()) {
                item { Text(stringResource(R.string.conversation_options_no_results)) }
            }
        }
        item { footer() }
    }
}
