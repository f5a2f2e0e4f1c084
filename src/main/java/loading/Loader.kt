/*
 * Shows a horizontally centred column with a circular progress spinner of the given size. When
 * textRes is given, that string appears under the spinner, 16 dp below.
 */
package loading

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.support.setTestKey

/**
 * A spinning progress indicator, with the text of textRes under it when one is given.
 */
@Composable
fun Loader(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    @StringRes textRes: Int? = null,
    @StringRes tagRes: Int? = null,
) {
    // The test key from tagRes is added only when tagRes is non-null; otherwise the caller's
    // modifier is used unchanged.
    Column(
        modifier = if (tagRes != null) modifier.setTestKey(tagRes) else modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        CircularProgressIndicator(modifier = Modifier.size(size))
        // With textRes null, only the spinner is drawn and the column holds one child.
        if (textRes != null) {
            Text(text = stringResource(textRes))
        }
    }
}
