/*
 * Renders a paged list of payees under pull-to-refresh, turning each PayeeListItem variant into a
 * section header, a payee row or a divider. Items are read by index from LazyPagingItems, and the
 * paging load state then decides whether a loader item is appended or onError is called. Taps on a
 * row and on its trailing button go back to the caller as onPayeeClicked and onPayeeOptionClicked
 * with the row's Payee, and the pull gesture calls onRefresh.
 */
package app.payee.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.ListItem
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.R
import app.locals.Palette
import app.payee.list.PayeeListItem
import app.support.StringResources
import app.support.modifyIf as conditional
import androidx.compose.ui.platform.testTag
import app.support.throttleClickable
import app.widgets.pulltorefresh.PullToRefresh
import widgets.center
import belrano.widgets.loading.BVLoader
import widgets.text.Text
import widgets.text.HeaderTitle as headerTitle
import billing.PayeeEntity as Payee
import app.support.setTestKey
import widgets.text.SubtitleText as subtitleText

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PayeesList(
  payeesList: LazyPagingItems<PayeeListItem>,
  onRefresh: () -> Unit,
  onPayeeOptionClicked: (payee: Payee) -> Unit,
  onPayeeClicked: (payee: Payee) -> Unit,
  onError: () -> Unit,
) {
  // refreshing is always false, so the indicator is never held in a refreshing state; reload
  // progress shows only through the loader item below.
  val pullToRefreshState = rememberPullRefreshState(refreshing = false, onRefresh = onRefresh)
  PullToRefresh(state = pullToRefreshState) {
    LazyColumn(
      modifier = Modifier.fillMaxWidth(),
    ) {
      // Reading payeesList[index] is what lets paging load further pages as rows come into view; a
      // null item, such as a placeholder, falls to the else branch and draws nothing.
      items(payeesList.itemCount) { index ->
        val item = payeesList[index]
        when (item) {
          is PayeeListItem.SectionHeader -> {
            // Test keys are built as the item key plus a suffix resource, so a header with key "a"
            // gets "a" followed by the title suffix.
            headerTitle(
              text = item.title,
              testKey = item.key + StringResources.string(R.string.tag_title_suffix),
              modifier = Modifier.padding(start = 16.dp),
            )
          }
          is PayeeListItem.PayeeItem -> {
            ListItem(
              modifier =
                Modifier.testTag(item.key).conditional(item.isClickable) {
                  throttleClickable { onPayeeClicked(item.payee) }
                },
              text = {
                Text(
                  text = item.payee.name ?: "",
                  modifier =
                    Modifier.testTag(item.key + StringResources.string(R.string.tag_title_suffix))
                      .alpha(item.itemAlpha),
                  maxLines = 1,
                  overflow = TextOverflow.Ellipsis,
                )
              },
              secondaryText =
                if (item.subtitle.isNotEmpty()) {
                  {
                    subtitleText(
                      text = item.subtitle,
                      color = Palette.subtitleColor,
                      modifier =
                        Modifier.testTag(item.key + StringResources.string(R.string.tag_subtitle_suffix))
                          .alpha(item.itemAlpha),
                      fontSize = StringResources.textUnitResource(R.dimen.text_size_body),
                      maxLines = 1,
                    )
                  }
                } else {
                  // With a null secondaryText, ListItem lays out a single line instead of leaving
                  // an empty subtitle slot.
                  null
                },
              trailing = {
                if (item.showActions)
                  IconButton(
                    modifier =
                      Modifier.testTag(item.key + StringResources.string(R.string.tag_chevron_suffix)),
                    onClick = { onPayeeOptionClicked(item.payee) },
                  ) {
                    Image(
                      painter = StringResources.painter(R.drawable.ic_arrow_right),
                      contentDescription = "",
                    )
                  }
              },
            )
          }
          // Divider is matched without "is", so it is compared as a single value rather than by
          // type.
          PayeeListItem.Divider -> {
            Divider(
              modifier = Modifier.padding(vertical = StringResources.dimen(R.dimen.dp_4)),
              color = Palette.iconColor,
            )
          }
          else -> {}
        }
      }

      when {
        // Refresh loading is checked first, so while a refresh is in progress the loader shows
        // even if append is in an error state.
        payeesList.loadState.refresh is LoadState.Loading -> {
          item {
            center {
              // Show a circular progress indicator for initial loading
              BVLoader(modifier = Modifier.setTestKey(R.string.payee_section_loader_tag))
            }
          }
        }
        // No item is added for an error; onError runs each time this list content is built while
        // either state is Error.
        payeesList.loadState.refresh is LoadState.Error ||
          payeesList.loadState.append is LoadState.Error -> {
          // Show error
          onError()
        }
      }
    }
  }
}
