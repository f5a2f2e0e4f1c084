/*
 * Renders a pre-chat field as a full-width checkbox whose checked state is read from the field's
 * stored user input.
 */
package ui.dorveno.fields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import dorveno.util.isUserInputTrue
import ui.dorveno.form.FormCheckbox

@Composable
fun DorveNoCheckboxField(
    modifier: Modifier = Modifier,
    dorveNoField: PreChatField,
    disabled: Boolean = false,
    isReadOnly: Boolean = false
) {
    // The checkbox sits at the top start of a column that fills the available width.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // the checkbox is locked when disabled or when the field itself is not editable
        val isLocked = disabled || !dorveNoField.isEditable()
        // The enabled flag depends only on the field's editability, but readOnly also becomes true
        // when disabled is passed. The checked state is re-read from user input each time this
        // recomposes.
        FormCheckbox(
            field = dorveNoField,
            checked = dorveNoField.isUserInputTrue(),
            readOnly = isLocked,
            enabled = dorveNoField.isEditable()
        )
    }
}
