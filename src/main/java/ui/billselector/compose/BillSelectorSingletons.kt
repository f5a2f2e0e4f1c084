/*
 * Holds fixed composable lambdas for the bills list states: a full-screen loader, a load-more
 * loader, that loader centred as a lazy-list item, and a lazy-list error item. Because they are
 * object-level vals, each lambda is created once and reused.
 */
package ui.billselector.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.error2.ErrorState
import app.error2.LoadMoreErrorView
import emptystate.EmptyState.DefaultTags
import com.belrano.app.R
import widgets.center
import loading.Loader

object BillSelectorSingletons {
  val lambda1: @Composable () -> Unit = {
    Loader(textRes = R.string.bills_loading)
  }

  val lambda2: @Composable () -> Unit = {
    Loader(textRes = R.string.bills_loading_more)
  }

  /**
   * Reuses lambda2 instead of repeating the Loader call, so both share the same loading-more text.
   */
  val lambda3: @Composable LazyItemScope.() -> Unit = {
    center(content = lambda2)
  }

  val lambda4: @Composable LazyItemScope.() -> Unit = {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The matching 16dp spacers above and below pad the error view evenly inside its list item.
      Spacer(modifier = Modifier.height(16.dp))
      LoadMoreErrorView(
        errorState = ErrorState(
          iconRes = R.drawable.fill_16_info,
          headline = ofResource(R.string.device_error_title),
          tags = DefaultTags(R.string.bills_error_message)
        )
      )
      Spacer(modifier = Modifier.height(16.dp))
    }
  }
}
