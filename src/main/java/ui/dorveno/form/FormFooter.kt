/*
 * Renders one full-width Material3 button with 16.dp padding and the submit label from string
 * resources. It holds no state: it takes enabled and onSubmit from its caller and only forwards
 * taps.
 */
package ui.dorveno.form

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrano.app.R

/**
 * The pre-chat form's footer: its submit button, which the submission receipt shows disabled.
 */
@Composable
fun FormFooter(enabled: Boolean, onSubmit: () -> Unit) {
    Button(
        onClick = onSubmit,
        enabled = enabled,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        Text(text = stringResource(R.string.smi_dorveno_submit))
    }
}
