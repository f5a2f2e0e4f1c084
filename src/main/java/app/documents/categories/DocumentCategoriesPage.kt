/*
 * Draws the document categories screen from the presenter's category state. Categories are
 * collected as Compose state and passed to AnimatedContent, which fades between a loader while
 * loading and a scrolling list once data arrives. Any other state leaves the centred box empty.
 * Each row is a clickable card that hands its item's id to presenter.onCategorySelected, so
 * navigation stays in the presenter. Card corners follow the position field on each UI state, and
 * every card and title gets an index-based test tag.
 */
package app.documents.categories

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.base.basePage as BasePage
import app.core.common.AsyncState
import app.core.common.ofResource
import app.documents.CategoryPosition
import app.documents.DocumentCategoryUiState
import app.locals.Palette
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import com.belrano.domain.entity.documents.DocumentCategoryEntity
import ui.appbar.ClickAction
import ui.appbar.TitleAppBar as BVAppBar
import widgets.InsetScaffoldNested
import widgets.text.Text

@Composable
fun DocumentCategoriesPage(presenter: DocumentCategoriesPresenter) {
    // Collecting here makes each new categories value recompose the page; called without an
    // initial value, this form requires a StateFlow.
    val categories = presenter.categories.collectAsState()
    BasePage(
        presenter = presenter,
        false,
    ) {
        InsetScaffoldNested(
            modifier = Modifier
                .navigationBarsPadding()
                .fillMaxSize(),
            topBar = {
                BVAppBar(
                    ofResource(id = R.string.documents_header),
                    testKeyResId = R.string.screen_title_documents,
                    action = ClickAction.BackAction { presenter.onRefresh() },
                )
            },
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // A new transition runs whenever the target state changes by equality, so going
                // from Loading to Data fades the loader out while the list fades in.
                AnimatedContent(
                    targetState = categories.getState(),
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "",
                ) { state ->
                    when (state) {
                        is AsyncState.Loading -> BVLoader()
                        is AsyncState.Data -> DocumentCategoriesContent(
                            categories = state.data.orEmpty(),
                            onCategorySelected = presenter::onCategorySelected,
                        )
                        else -> Unit
                    }
                }
            }
        }
    }
}

/**
 * Reads the current value during composition, so the read is tracked and any later change triggers
 * recomposition.
 */
private fun State<AsyncState<List<DocumentCategoryUiState>>>.getState() = value

@Composable
private fun DocumentCategoriesContent(
    categories: List<DocumentCategoryUiState>,
    onCategorySelected: (DocumentCategoryEntity) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { }
        // With a null key, rows are identified by position, so reordered categories are re-bound
        // by index rather than moved.
        items(
            count = categories.size,
            key = null,
            contentType = { null },
        ) { index ->
            CategoryItem(
                item = categories[index],
                index = index,
                onCategorySelected = onCategorySelected,
            )
        }
    }
}

@Composable
private fun CategoryItem(
    item: DocumentCategoryUiState,
    index: Int,
    onCategorySelected: (DocumentCategoryEntity) -> Unit,
) {
    // Only the first and last cards of the list round their outer corners
    val shapeModifier = when (item.position) {
        // clip comes first in the chain so that the surface fill and click ripple are cut to the
        // rounded shape; background comes before padding so the colour also covers the padded
        // area.
        CategoryPosition.FIRST -> Modifier.clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
        CategoryPosition.LAST -> Modifier.clip(RoundedCornerShape(bottomEnd = 5.dp, bottomStart = 5.dp))
        else -> Modifier
    }
    // The tag is the format string filled with the row index, for example 0 for the first
    // category, so tests can address each card by its position.
    val cardTag = stringResource(R.string.contentDescriptions_documents_list_card, index)
    Row(
        modifier = shapeModifier
            .testTag(cardTag)
            .clickable { onCategorySelected(item.id) }
            .background(Palette.surface)
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title's tag is the card tag with the title suffix appended, which ties each title to
        // its own card in tests.
        Text(
            text = item.title,
            color = Palette.textColor,
            modifier = Modifier
                .testTag(cardTag + stringResource(R.string.contentDescriptions_documents_list_card_title))
                .fillMaxWidth(),
        )
    }
}
