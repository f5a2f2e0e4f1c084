/*
 * Keeps the payee selector's composable content lambdas in an object, so each lambda is created
 * once and reused. lambda1 and lambda2 show loaders with different texts. lambda3 centres the
 * lambda2 loader as a lazy list item, and lambda4 is a list item that shows the load-more error.
 */
package payee.selector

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
import emptystate.EmptyState
import widgets.center
import loading.Loader
import com.belrano.app.R

internal object ComposableSingletons {

    val lambda1: @Composable () -> Unit = {
        Loader(textRes = R.string.button_retry)
    }
    val lambda2: @Composable () -> Unit = {
        Loader(textRes = R.string.pending_transactions_loading_state)
    }
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        center(content = lambda2)
    }
    val lambda4: @Composable LazyItemScope.() -> Unit = {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The 16dp spacers above and below keep the error view apart from the list items
            // around it.
            Spacer(Modifier.height(16.dp))
            LoadMoreErrorView(
                ErrorState(
                    R.drawable.no_transactions_illustration_small,
                    ofResource(R.string.error_loading_label),
                    tags = EmptyState.DefaultTags(R.string.payee_list_error_tag),
                )
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}
