package app.payments2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import com.belrano.app.R

/**
 * Shown instead of the list when its first page fails to load.
 */
@Composable
internal fun PaymentsError() {
    Text(
        text = stringResource(R.string.payments_list_error),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.copy(color = Palette.textPrimary, fontSize = 14.sp)
    )
}

/**
 * Last row of the list when a further page fails to load.
 */
@Composable
internal fun SeeMoreLoadingError() {
    Text(
        text = stringResource(R.string.payments_list_more_error),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.copy(color = Palette.textSecondary, fontSize = 12.sp)
    )
}

/**
 * The payment terms note closing the list.
 */
@Composable
internal fun PaymentsTerms() {
    Text(
        text = stringResource(R.string.payments_list_terms),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        style = MaterialTheme.typography.body1.copy(color = Palette.textSecondary, fontSize = 12.sp)
    )
}
