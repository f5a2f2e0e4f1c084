/*
 * Shows one centered line of small black body text, built from the version_build_text string
 * resource with "10.45.0" as its format argument. Callers can pass a modifier to place it.
 */
package widgets

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.belrano.app.R

@Composable
fun VersionBuildText(modifier: Modifier = Modifier) {
    Text(

        text = stringResource(R.string.version_build_text, "10.45.0"),

        modifier = modifier,

        style = MaterialTheme.typography.bodySmall.copy(

            color = Color.Black,

            ),
        textAlign = TextAlign.Center,
    )
}
