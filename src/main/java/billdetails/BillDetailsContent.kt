/*
 * Composable that shows only the bill details app bar, wired to the screen state and events.
 */
package billdetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import appbar.AppBarWithTestKey
import ui.appbar.ClickAction
import app.billing.BillDetailsEvents
import com.belrano.app.R
import app.core.common.TextSource
import s0.w1_2

@Composable
fun BillDetailsContent(events: BillDetailsEvents, state: w1_2<*>) {
    // The title is read from uiStateOf(state), the newBill string serves as the test key, and back
    // clicks call onBackClick.
    AppBarWithTestKey(
        title = TextSource.TextStr(uiStateOf(state).title),
        testKey = stringResource(R.string.newBill),
        clickAction = ClickAction.BackAction(events::onBackClick),
    )
}
