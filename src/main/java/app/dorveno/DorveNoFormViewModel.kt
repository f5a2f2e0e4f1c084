/*
 * Builds the list of form fields shown to the user and drives their validation and submission. The
 * view mode passed at construction picks the data source. For the start modes, remote
 * configuration is split into two eagerly shared state flows, the first form's fields and the
 * terms and conditions, which are then combined. For the receipt mode, the conversation's visible
 * fields are used instead. submit records each displayed field's validation error, and submitForm
 * runs the supplied callback only when every displayed field is valid.
 */
package app.dorveno

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.getData
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.prechat.FormField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import java.util.logging.Level
import java.util.logging.Logger

/**
 * ViewModel that fetches and maintains the pre-chat form data.
 */
internal class DorveNoFormViewModel(
    remoteConfiguration: Flow<Result<RemoteConfiguration>>,
    conversation: Flow<Result<Conversation>>,
    dorveNoViewMode: DorveNoViewMode,
    fields: ((List<PreChatField>) -> List<PreChatField>)?,
    private val submitForm: () -> Unit,
) : ViewModel() {

    companion object {
        private val TAG = DorveNoFormViewModel::class.java.name
    }

    /**
     * The list of [PreChatField]s of the first form in the remote configuration.
     */
    private val formFields: StateFlow<List<PreChatField>> =
        RemoteConfigFormsFlow(remoteConfiguration)
            .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, emptyList())

    /**
     * Null whenever a configuration result carries no data; when present, it is appended after the
     * form fields as the final displayed entry.
     */
    private val termsAndConditions: StateFlow<TermsAndConditions?> =
        TermsAndConditionsFlow(remoteConfiguration)
            .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, null)

    /**
     * The visible pre-chat fields of the conversation.
     *
     * Shown in submission receipt mode.
     */
    private val visibleFields: Flow<List<FormField>> =
        VisibleFieldsFlow(conversation).filterNotNull()

    private val logger: Logger = java.util.logging.Logger.getLogger(TAG)

    /**
     * Set to true by submit and never reset in this class.
     */
    private val _submitted = MutableStateFlow(false)
    val submittedState: StateFlow<Boolean> = _submitted.asStateFlow()

    /**
     * displayedFields branches on the constructor argument rather than this state, so changing it
     * would not switch the field source.
     */
    private val _viewMode = MutableStateFlow(dorveNoViewMode)
    val viewModeState: StateFlow<DorveNoViewMode> = _viewMode.asStateFlow()

    val displayedFields = when(dorveNoViewMode) {
        DorveNoViewMode.ConversationStart,
        DorveNoViewMode.SessionStart -> {
            // Both inputs are state flows with initial values, so this emits at once with an empty
            // list. For example, fields [A hidden, B] with terms T give [B, T]; with null terms
            // they give [B].
            formFields.combine(termsAndConditions) { formFields, termsAndConditions ->
                val formFieldCollection = formFields.filter { !it.isHidden }
                // The optional transform only ever sees non-hidden fields and its result replaces
                // them; without a transform the filtered list is used as is.
                val filteredFormFields = fields?.invoke(formFieldCollection) ?: formFieldCollection
                (filteredFormFields + termsAndConditions).filterNotNull()
            }
        }
        DorveNoViewMode.SubmissionReceipt -> {
            // Null emissions from conversations without data are dropped here, so the displayed
            // list keeps its previous value.
            visibleFields
        }
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, emptyList())

    /**
     * all returns true on an empty list, so a form with no displayed fields counts as valid.
     */
    private fun allFieldsValid(): Boolean {
        return displayedFields.value.all { it.isValid }
    }

    /**
     * Only marks fields with their errors; it does not run the submission callback.
     */
    fun submit() {
        _submitted.value = true
        displayedFields.value.forEach {
            it.errorType = it.validate()
        }
    }

    /**
     * submitForm.invoke() refers to the constructor callback property, not this method, so it does
     * not recurse.
     */
    fun submitForm() {
        if (allFieldsValid()) {
            submitForm.invoke()
        } else {
            logger.log(Level.INFO, "Form has not been submitted because one or more of its fields are invalid.")
        }
    }

    /**
     * A [Flow] of [PreChatField] lists from a remote configuration object. This [Flow] hides null safety
     * checking from the parent class.
     */
    private class RemoteConfigFormsFlow(private val source: Flow<Result<RemoteConfiguration>>) : Flow<List<PreChatField>> {

        /**
         * Emits one list per upstream result; missing data, no forms or a null field list all
         * yield an empty list, and only the first form is read.
         */
        override suspend fun collect(collector: FlowCollector<List<PreChatField>>) {
            source.collect { result ->
                collector.emit(
                    result.getData()
                        ?.forms?.firstOrNull()
                        ?.formFields.orEmpty()
                )
            }
        }
    }

    private class TermsAndConditionsFlow(private val source: Flow<Result<RemoteConfiguration>>) : Flow<TermsAndConditions?> {

        override suspend fun collect(collector: FlowCollector<TermsAndConditions?>) {
            source.collect { result ->
                collector.emit(
                    result.getData()?.termsAndConditions
                )
            }
        }
    }

    /**
     * A [Flow] of [FormField] lists from a configured conversation object. This [Flow] hides null
     * safety checking from the parent class.
     */
    private class VisibleFieldsFlow(private val source: Flow<Result<Conversation>>) : Flow<List<FormField>?> {

        /**
         * Emits null when the result has no data; otherwise the non-hidden fields followed by the
         * terms and conditions, with a null terms entry removed.
         */
        override suspend fun collect(collector: FlowCollector<List<FormField>?>) {
            source.collect { result ->
                collector.emit(
                    result.getData()?.dorveNoFields?.filter { !it.isHidden }?.plus(
                        result.getData()?.termsAndConditions
                    )?.filterNotNull()
                )
            }
        }
    }
}
