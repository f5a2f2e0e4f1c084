/*
 * Stores composable UI pieces for the documents list as values instead of functions: two labelled
 * loaders, a loading row and an error row for lazy lists, and two whole pages. lambda3 and lambda4
 * have a LazyItemScope receiver, so they can be emitted directly as list items. lambda5 and
 * lambda6 render DocumentsListPage with the fixed bank statements and uploads presenters.
 */
package app.documents2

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
import emptystate.EmptyState
import belrano.widgets.loading.BVLoader
import widgets.Center
import com.belrano.app.R

object DocumentsListComposables {
    val lambda1 = @Composable {
        BVLoader(labelRes = R.string.documents_error_description)
    }

    val lambda2 = @Composable {
        BVLoader(labelRes = R.string.documents_loading_description)
    }

    /**
     * Reuses lambda2 inside Center, so the loading label sits in the middle of the list item.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        Center(content = lambda2)
    }

    val lambda4: @Composable LazyItemScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 16.dp spacers above and below keep the error view apart from the rows next to
            // it.
            Spacer(modifier = Modifier.height(16.dp))
            LoadMoreErrorView(
                errorState = ErrorState(
                    iconRes = R.drawable.ic_dialog_warning,
                    headline = ofResource(R.string.error_dialog_title),
                    details = ofResource(R.string.documents_error_message),
                    tags = EmptyState.GeneralEmpty(R.string.documents_error_description),
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    /**
     * The presenter is built inside the lambda with no remember, so each run of the lambda creates
     * a new instance.
     */
    val lambda5: @Composable () -> Unit = {
        DocumentsListPage(presenter = BankStatementsSheetState())
    }

    val lambda6: @Composable () -> Unit = {
        DocumentsListPage(presenter = UploadsSheetState())
    }
}
