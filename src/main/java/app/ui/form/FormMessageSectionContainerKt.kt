/*
 * Shows one single-input form section full screen, with the section's input area on top and a
 * bottom bar holding a back button, a progress bar and a next-or-submit button. The current
 * validation error is kept here. It is passed down to FormMessageSection for display, and the
 * action button writes to it on each click. Moves are reported upward through moveSection as Back,
 * Next or Submit.
 */
package app.ui.form

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.FormButton
import app.ui.resources2.R
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import theme.Dimensions
import theme.branding

@Composable
fun FormMessageSectionContainer(
    modifier: Modifier = Modifier,
    progress: Float,
    moveSection: (SubmitOrNextAction) -> Unit,
    section: InputSection.SingleInputSection,
) {
    // Keyed on section, so switching to another section resets the error to null instead of
    // showing the previous section's error.
    var validationError by remember(section) {
        mutableStateOf<Input.ValidationError?>(null)
    }
    // A null submitForm flag counts as false, so the section gets a Next button rather than
    // Submit.
    val submitForm = section.submitForm ?: false

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(Dimensions.Spacing.standard)
            .background(MaterialTheme.branding.colors.formBackground),
        verticalArrangement = Arrangement.spacedBy(Dimensions.Spacing.standard),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the input area all the height left over after the button row.
        Row(
            Modifier.fillMaxWidth().weight(1f),
        ) {
            FormMessageSection(section = section, validationError = validationError)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Dimensions.Spacing.standard),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val label = stringResource(R.string.back_button_label)

            // Back calls moveSection directly without validating, so the user can leave a section
            // whose input is still invalid.
            FormButton(
                text = label,
                onClick = {
                    moveSection(SubmitOrNextAction.Back)
                },
                containerColor = MaterialTheme.branding.colors.backButtonContainer,
                contentColor = MaterialTheme.branding.colors.backButtonContent,
            )
            // weight(1f) lets the bar fill the width between the two buttons.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth().weight(1f),
                color = MaterialTheme.branding.colors.progressIndicator,
                trackColor = MaterialTheme.branding.colors.progressIndicatorTrack,
            )
            // Every validation result is stored, including null on success, so correcting the
            // input clears a previously shown error.
            FormActionButton(submitForm, section, moveSection) { validationError = it }
        }
    }
}

/**
 * Picks the label and colors from submitForm, and on click validates the section before requesting
 * a move.
 */
@Composable
private fun FormActionButton(
    submitForm: Boolean,
    section: InputSection,
    onAction: (SubmitOrNextAction) -> Unit,
    onValidationError: (Input.ValidationError?) -> Unit,
) {
    FormButton(
        text = stringResource(
            when (submitForm) {
                true -> R.string.submit_button_label
                false -> R.string.next_step_label
            }
        ),
        containerColor = when (submitForm) {
            true -> MaterialTheme.branding.colors.submitButtonContainer
            false -> MaterialTheme.branding.colors.nextButtonContainer
        },
        contentColor = when (submitForm) {
            true -> MaterialTheme.branding.colors.submitButtonContent
            false -> MaterialTheme.branding.colors.nextButtonContent
        },
        onClick = {
            // Report the validation result and only move on when the section is valid.
            section.validate().also { onValidationError(it) }
                ?: when (submitForm) {
                    // Reached only when validate() returned null. Because also returns its
                    // receiver unchanged, a non-null error ends the expression at the elvis, and
                    // neither Next nor Submit is sent.
                    true -> onAction.invoke(SubmitOrNextAction.Submit)
                    false -> onAction.invoke(SubmitOrNextAction.Next)
                }
        },
        isPrimary = true,
    )
}
