/*
 * Keeps the list of dynamic payee fields in requirementsState, loads it for a quote, and rewrites
 * single entries as the user types or picks options, running local validation on each change.
 * Committing an edit runs validateField, which may call the recipient lookup and then reload the
 * whole list through the loader when the field has refreshOnChange. While that async work runs,
 * actionState is Processing, and afterwards it becomes Idle or InvalidField. refreshRequirements
 * revalidates every field and submits only when all are Valid, emitting an event on success.
 * loadRequirements must run before the other actions that read quoteId or quoteSlug, because both
 * are lateinit.
 */
package transfer

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.core.common.AsyncState
import app.core.common.isData
import app.core.common.toAsyncState
import app.international.fields.BankFieldsFetcher
import app.international.fields.DynamicFieldsLoader
import fields.ItemsState
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.ValidationResult
import app.international.fields.PayeeFieldModels.ValidationState
import app.international.fields.PayeeFieldModels.isSettled
import app.international.fields.PayeeFieldModels.toAsyncValidation
import app.international.fields.RecipientLookup
import app.international.fields.ValidateDynamicFieldUseCase
import app.logging.FlowCombine.newDropLatestFlow
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.ui.payment.DynamicFieldActions
import app.result.isSuccess

class DynamicFieldViewModel(
    private val validateDynamicFieldUseCase: ValidateDynamicFieldUseCase,
    private val refreshTransferRequirementsUseCase: DynamicFieldsLoader,
    private val getTransferRequirementsUseCase: BankFieldsFetcher,
    private val submitTransferRequirementsUseCase: ItemsState,
    private val asyncValidationUseCase: RecipientLookup,
) : BaseViewModel(), DynamicFieldActions {

    override val requirementsState: MutableStateFlow<AsyncState<List<DynamicFieldState>>> =
        MutableStateFlow(AsyncState.Empty)

    override val submitState: MutableStateFlow<AsyncState<Unit>> = MutableStateFlow(AsyncState.Empty)

    override val actionState: MutableStateFlow<DynamicFieldActionState?> = MutableStateFlow(null)

    override val events
        get() = eventFlow

    private val eventFlow = newDropLatestFlow<Unit>()

    // Id of the last edited field; it is validated once editing is committed.
    private val pendingFieldId = AtomicReference<String>()

    /**
     * Holds the most recent validateField coroutine; refreshRequirements does nothing while it is
     * active.
     */
    private var validationJob: Job? = null

    /**
     * Set by loadRequirements; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quoteId: String

    private lateinit var quoteSlug: String

    /**
     * True when the field has asyncValidationInfo or refreshOnChange; when false, validateField
     * stops after local validation.
     */
    private fun isFieldInvalid(field: DynamicFieldState): Boolean =
        field.dynamicFieldEntity.asyncValidationInfo != null || field.dynamicFieldEntity.refreshOnChange

    private fun replaceField(
        list: List<DynamicFieldState>,
        field: DynamicFieldState?,
        transform: (DynamicFieldState) -> DynamicFieldState,
    ) {
        // Matches entries with ==, so a null or missing field transforms nothing, but the list is
        // still republished as Data.
        requirementsState.value = AsyncState.Data(list.map { if (it == field) transform(it) else it })
    }

    /**
     * Validates each field against its stored input, with null treated as empty, publishes the
     * result and returns whether all fields are Valid. It returns false when nothing is loaded and
     * true for an empty list.
     */
    private fun revalidateFields(): Boolean {
        val list = requirementsState.value.data ?: return false
        return list.map { field ->
            field.copy(validationState = validateDynamicFieldUseCase.validate(field, field.inputValue.orEmpty()))
        }.also { requirementsState.value = AsyncState.Data(it) }
            .all { it.validationState == ValidationState.Valid }
    }

    override fun onFieldChanged(fieldUniqueId: String, value: String) {
        viewModelScope.launch {
            val list = requirementsState.value.data ?: return@launch
            val field = list.firstOrNull { it.dynamicFieldEntity.bvUniqueKey == fieldUniqueId }
            replaceField(list, field) {
                it.copy(
                    validationState = validateDynamicFieldUseCase.validate(it, value),
                    inputValue = value,
                )
            }
            // Records the field so that a later onPendingFieldCommit validates it.
            pendingFieldId.set(fieldUniqueId)
        }
    }

    override fun onPendingFieldCommit() {
        if (pendingFieldId.get() == null) return
        // getAndSet clears the id, so a second commit without a new edit validates nothing.
        pendingFieldId.getAndSet(null)?.let { validateField(it) }
    }

    override fun refreshRequirements() {
        if (validationJob?.isActive == true) return
        viewModelScope.launch {
            submitState.value = AsyncState.Loading()
            // Per-field errors are already published by revalidateFields; resetting to Empty ends
            // the Loading state without submitting.
            if (!revalidateFields()) {
                submitState.value = AsyncState.Empty
                return@launch
            }
            val quote = quoteSlug
            val fields = requirementsState.value.data ?: emptyList()
            // Submits the list just revalidated, keyed by the slug rather than the quote id.
            val result = submitTransferRequirementsUseCase.submitRequirements(quote, fields)
            submitState.value = result.toAsyncState()
            if (result.isSuccess()) events.emit(Unit)
        }
    }

    override fun loadRequirements(quoteId: String, quoteSlug: String) {
        this.quoteId = quoteId
        this.quoteSlug = quoteSlug
        viewModelScope.launch {
            // Shows Loading until the fetch result replaces it.
            requirementsState.value = AsyncState.Loading()
            requirementsState.value = getTransferRequirementsUseCase
                .fetchFields(quoteId)
                .toAsyncState()
        }
    }

    override fun onOptionSelected(fieldUniqueId: String, selectedValue: String) {
        viewModelScope.launch {
            val updatedEntity = requirementsState.value
                .takeIf { it.isData() }
                ?.data
                ?.let { list ->
                    val field = list.firstOrNull {
                        it.dynamicFieldEntity.bvUniqueKey == fieldUniqueId
                    }
                    // Position of the chosen key in allowedValues, with -1 turned into null; for
                    // keys [A, B, C], picking B gives 1 and picking Z gives null.
                    val index = field?.dynamicFieldEntity?.allowedValues
                        ?.indexOfFirst { it.key == selectedValue }
                        ?.takeIf { i -> i >= 0 }

                    replaceField(list, field) {
                        it.copy(
                            validationState = validateDynamicFieldUseCase.validate(it, selectedValue),
                            inputValue = selectedValue,
                            selectedIndex = index,
                        )
                    }
                    // Entity as it was before the update; only its refreshOnChange flag is used
                    // below.
                    field?.dynamicFieldEntity
                }

            if (updatedEntity?.refreshOnChange == true &&
                requirementsState.value.isData()
            ) {
                actionState.value = DynamicFieldActionState.Processing

                val qid = quoteId

                val current = requirementsState.value.data ?: emptyList()
                // The loader receives the current list, which already includes the newly selected
                // value.
                val refreshed = refreshTransferRequirementsUseCase
                    .loadFields(qid, current)
                    .toAsyncState()

                requirementsState.value = refreshed
                actionState.value = DynamicFieldActionState.Idle
            }
        }
    }

    override fun validateField(fieldUniqueId: String) {
        validationJob = viewModelScope.launch {
            val list = requirementsState.value.data ?: return@launch
            val field = list.firstOrNull { it.dynamicFieldEntity.bvUniqueKey == fieldUniqueId }
                ?: return@launch

            // Re-runs local validation on the stored input, so a commit always reflects the latest
            // typed value.
            val next = validateDynamicFieldUseCase.validate(field, field.inputValue.orEmpty())
            replaceField(list, field) { it.copy(validationState = next) }

            // The async lookup and refresh only run for locally valid fields that need them.
            if (next != ValidationState.Valid) return@launch
            if (!isFieldInvalid(field)) return@launch

            actionState.value = DynamicFieldActionState.Processing

            val result = asyncValidationUseCase.lookupRecipient(field)

            if (result is ValidationResult.AsyncValidationResult) {
                requirementsState.value.data?.let { current ->
                    replaceField(current, field.copy(validationState = next)) {
                        it.copy(validationState = result.toAsyncValidation(field.inputValue.orEmpty()))
                    }
                }
                actionState.value = DynamicFieldActionState.Idle
            } else if (result is ValidationResult.ValidationFailure) {
                // On failure the field's stored state is left unchanged; only actionState marks
                // the field.
                actionState.value = DynamicFieldActionState.InvalidField(fieldUniqueId)
            }

            // The list reloads only after a settled lookup, and only for fields flagged
            // refreshOnChange.
            if (result.isSettled() && field.dynamicFieldEntity.refreshOnChange) {
                val qid = quoteId
                val current = requirementsState.value.data ?: emptyList()
                val refreshed = refreshTransferRequirementsUseCase.loadFields(qid, current).toAsyncState()
                requirementsState.value = refreshed
            }

            // Covers results that changed neither branch, leaving InvalidField untouched so the UI
            // can still show it.
            if (actionState.value == DynamicFieldActionState.Processing) {
                actionState.value = DynamicFieldActionState.Idle
            }
        }
    }
}
