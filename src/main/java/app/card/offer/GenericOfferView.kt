/*
 * Draws a screen driven by two presenter flows: contentState picks what to show, and
 * bottomBarState only sets the state of the bottom button. An Error state draws nothing, Loading
 * shows a centered loader, and a Result draws a scrolling card (header, a mixed list of rows,
 * footer) above an optional button. The presenter gets text clicks through onTextClick and button
 * clicks through onRetry. Scroll direction goes back to the presenter only while the loaded result
 * sets needScrollBottom.
 */
package app.card.offer

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belrano.app.R
import app.lantelix.ui.LanteLixFooterView as LanteLixFooter
import app.lantelix.ui.LanteLixHeaderView as renderHeader
import app.lantelix.ui.LanteLixItemView as renderItem
import app.lantelix.ui.LanteLixTitle as renderTitle
import app.locals.Palette
import app.ui.base.basePage
import app.ui.util.TrackListScroll
import androidx.compose.ui.res.dimensionResource
import belrano.widgets.loading.BVLoader as offerComposable
import app.widgets.button.ProgressButton
import widgets.center

@Composable
fun GenericOfferView(presenter: GenericOfferViewModelContract) {

    // collectAsState recomposes this function on each emission, and offerState then picks the
    // branch inside AnimatedContent.
    val offerState by presenter.contentState.collectAsState()
    val bottomBarState by presenter.bottomBarState.collectAsState()

    // The list state is remembered here, outside the animated branches, so TrackListScroll and the
    // LazyColumn use the same instance.
    val listState: LazyListState = rememberLazyListState()

    // Scroll events of the offer list are only reported when the loaded offer asks for it
    if ((offerState as? LanteLixResult.Result)?.needScrollBottom == true) {
        // The call sits inside the if, so tracking leaves composition as soon as needScrollBottom
        // is false or the state is no longer a Result; each reported value goes straight to
        // onScrollDirectionChanged.
        TrackListScroll(listState) { presenter.onScrollDirectionChanged(it) }
    }

    basePage(
        presenter = presenter
    ) {
        Box(
            Modifier
                .background(Palette.pageBackground()),
            contentAlignment = Alignment.TopCenter
        ) {
            // The content key is the state's class name, so the cross-fade runs only when the kind
            // of state changes, for example Loading to Result; a new Result with other data has
            // the same key and updates without a fade.
            AnimatedContent(offerState, contentKey = { it::class.simpleName }, transitionSpec = { fadeIn() togetherWith fadeOut()  }, contentAlignment = Alignment.Center,label =""){ offerProduction ->
                when (offerProduction) {
                    // Error draws nothing, leaving only the page background of the Box.
                    LanteLixResult.Error -> Unit
                    LanteLixResult.Loading -> center { offerComposable() }
                    is LanteLixResult.Result -> with(offerProduction){
                        // The 16dp padding insets both the card and the button from the page
                        // edges.
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The weights 9f and 1f split the column's height 9 to 1 when a button
                            // is shown, for example 450dp list and 50dp button out of 500dp;
                            // without a button the list takes all of it.
                            LazyColumn(
                                modifier = Modifier
                                    .weight(9f)
                                    .background(
                                        Palette.cardBackground(),
                                        shape = RoundedCornerShape(5.dp)
                                    )
                                    .padding(dimensionResource(R.dimen.layer1)),
                                state = listState
                            ) {
                                // The header is always the first list entry, and header.spacing
                                // sets its gap to the rows below it.
                                item { renderHeader(Modifier.padding(bottom = header.spacing), header) }
                                // With key null, rows are keyed by position, so inserting or
                                // removing a row shifts the per-row state onto the rows after it.
                                items(
                                    items = items,
                                    key = null,
                                    itemContent = {
                                        Box(modifier = Modifier.background(listColor), contentAlignment = Alignment.TopStart) {
                                            // Every row sits on listColor; only the Spacer and
                                            // Title branches paint cardBackground over it.
                                            when (it) {
                                                is ContentItem.Content -> renderItem(Modifier.padding(paddingItems),it, presenter::onTextClick)


                                                is ContentItem.Divider -> Divider(
                                                    Modifier.padding(dividerPadding),
                                                    Palette.dividerColor()
                                                )

                                                // Spacer is matched as a single object rather than
                                                // by type, and it always takes a fixed 18dp height.
                                                ContentItem.Spacer -> Spacer(
                                                    Modifier
                                                        .height(18.dp)
                                                        .background(Palette.cardBackground())
                                                )

                                                is ContentItem.Title ->
                                                    renderTitle(
                                                        Modifier
                                                            .fillMaxWidth()
                                                            .background(Palette.cardBackground())
                                                            .padding(vertical = 16.dp),
                                                        it)

                                            }
                                        }
                                    }
                                )
                                // The footer is always the last list entry, after every row, with
                                // footer.spacing above it.
                                item {

                                    LanteLixFooter(
                                        Modifier.padding(top = footer.spacing),
                                        footer,
                                    )
                                }
                            }

                            // The button exists only when buttonInfo is non-null; whatever its
                            // text, a click always calls onRetry, and its progress look follows
                            // bottomBarState.
                            buttonInfo?.let { buttonInfo ->
                                ProgressButton(
                                    modifier = Modifier
                                        .weight(1f)
                                        .align(Alignment.CenterHorizontally),
                                    testTag = buttonInfo.testKey,
                                    state = bottomBarState,
                                    onClick = presenter::onRetry,
                                    text = buttonInfo.text,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
