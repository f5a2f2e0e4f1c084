/*
 * Shows every card group in one LazyColumn by invoking each group's cardTypeListView lambda on the
 * column's own scope, so all titles and cards join a single lazy list. An empty cards list leaves
 * the column empty.
 */
package app.cards

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.R
import app.cardlist.CardListUiState
import app.support.string

@Composable
fun CardsListContent(
    state: CardListUiState,
    onClickCreditCard: (String) -> Unit
) {
    // This string is added after each group's test key to make the title's test tag, while the
    // list itself keeps the bare group key.
    val testKey =
        R.string.all__test__cards__menu_list.string()
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        // invoke(this) adds the group's items straight into this column's scope.
        state.cards.forEachIndexed { index, cardsType ->
            cardTypeListView(
                title = cardsType.group.title,
                titleTestKey = cardsType.group.groupTestKey + testKey,
                creditCards = cardsType.cards,
                listTestKey = cardsType.group.groupTestKey,
                onClick = onClickCreditCard
            ).invoke(this)
            // Spacer between groups, not after the last one
            if (index < state.cards.size - 1) {
                // With three groups, spacers follow the groups at index 0 and 1 only.
                item {
                    Spacer(modifier = Modifier.size(20.dp))
                }
            }
        }
    }
}
