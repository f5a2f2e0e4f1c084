/*
 * Drives a payment-link creation form by validating the title and amount into state flows and
 * passing the description through unchecked. A combine in the first init block turns those three
 * flows into resultState, which is non-null only while both validations pass. reload()
 * re-validates, then sends the built link to the repository and publishes loading and the outcome
 * through statusState. A second init block keeps the amount's maximum_threshold in step with the
 * merchant account flow, and the SessionSnapshotSource members expose the same flow instances.
 */
package app.form.fields

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.payments.model.CreatePaymentLinkEntity
import repository.PaymentLinksRepository
import app.result.map
import app.result.successOrNull
import app.session.SessionSnapshotSource
import settings.SettingsRepository
import app.util.centsToDollarsOrZero
import app.util.dollarsToCentsOrZero
import app.util.hasNonZeroValue
import validation.ValidationResult
import app.validation.LongRangeValidator
import app.validation.StringLengthValidator

class PaymentLinkEditViewModel(
    private val paymentLinksRepository: PaymentLinksRepository,
    private val settingsRepository: SettingsRepository,
    private val lengthStringValidator: StringLengthValidator,
    private val amountValidator: LongRangeValidator,
) : BaseViewModel(), SessionSnapshotSource {

    private val titleState = MutableStateFlow(ValidationResult(null))
    private val amountState = MutableStateFlow(ValidationResult(null))
    private val descriptionState = MutableStateFlow<String?>(null)
    /**
     * Starts as Empty and only changes in reload() or reset().
     */
    private val statusState = MutableStateFlow<AsyncState<PaymentLinkSummary>>(AsyncState.Empty)

    private val titleRules = mapOf<String, Any>(
        "required" to true,
        "minimum_length" to 1,
        "maximum_length" to 100,
    )

    /**
     * Payment link built from the form whenever both the title and the amount are valid.
     * The description is not validated.
     */
    val resultState: MutableStateFlow<CreatePaymentLinkEntity?> = MutableStateFlow(null)

    init {
        // Each source is a StateFlow and so always holds a value, which means this emits as soon
        // as it is collected and again on every field change.
        combine(
            titleState,
            amountState,
            descriptionState.map { it },
        ) { titleResult, amountResult, descriptionValue ->
            if (titleResult.isValid() && amountResult.isValid()) {
                // The amount is checked as a Long in cents but goes through centsToDollarsOrZero
                // here, and a null title becomes "".
                CreatePaymentLinkEntity(
                    amount = (amountResult.input as Long?).centsToDollarsOrZero(),
                    title = (titleResult.input as String?).orEmpty(),
                    description = descriptionValue.orEmpty(),
                )
            } else {
                // Emitting null clears resultState as soon as either field stops passing.
                null
            }
        }.onEach {
            resultState.emit(it)
        }.launchIn(viewModelScope)
    }

    /**
     * Validate the form and, when it is valid, create the payment link and emit the outcome to the status flow.
     */
    override fun reload() {
        viewModelScope.launch {
            // Nothing is sent and statusState keeps its value when this returns null.
            val newResult = validateAndBuild()

            newResult?.let { result ->
                val businessName = settingsRepository.getSettings().successOrNull()?.businessName.orEmpty()
                statusState.emitLoading()

                statusState.emit(
                    paymentLinksRepository.createPaymentLink(result)
                        .map { checkoutUrl ->
                            PaymentLinkSummary(
                                checkoutUrl = checkoutUrl,
                                businessName = businessName,
                                title = result.title,
                            )
                        }
                        .toAsyncState()
                )
            }
        }
    }

    override fun apply(type: FormField2, value: Any?) {
        // Every call starts its own coroutine, so rapid edits are validated independently.
        viewModelScope.launch {
            validateField(type, value)
        }
    }

    override fun reset() {
        // Values are assigned directly, so every state is cleared before this method returns.
        titleState.value = ValidationResult(null)
        amountState.value = ValidationResult(null)
        descriptionState.value = null
        statusState.value = AsyncState.Empty
        resultState.value = null
    }

    /**
     * Re-validate the title and amount fields and return the current payment link when both are valid,
     * otherwise null.
     */
    private suspend fun validateAndBuild(): CreatePaymentLinkEntity? {
        // Fields the user never touched are validated with "" and 0L, so a missing amount is
        // checked against the 100-cent minimum_threshold instead of staying in its initial state.
        validateField(FormField2.Title, (titleState.value.input as String?).orEmpty())
        validateField(FormField2.Amount, (amountState.value.input as Long?) ?: 0L)

        return if (resultState.value != null
            && titleState.value.isValid()
            && amountState.value.isValid()
        ) {
            resultState.value
        } else {
            null
        }
    }

    private suspend fun validateField(
        formField: FormField2,
        value: Any?,
    ) {
        when (formField) {
            // The as? cast turns a value of the wrong type into null before it is validated.
            FormField2.Title -> titleState.emit(
                lengthStringValidator.validateLength(value as? String, titleRules),
            )

            FormField2.Amount -> amountState.emit(
                amountValidator.validate(value as? Long, amountConstraints),
            )

            // The description is stored as given, and any other field type is ignored.
            FormField2.Description -> descriptionState.value = value as? String

            else -> Unit
        }
    }

    /**
     * These share the flow instances themselves, so anything reading them sees every form update.
     */
    override val snapshot: MutableStateFlow<ValidationResult> = titleState
    override val lastUpdate = statusState
    override val cache = amountState
    override val errors = descriptionState

    /** Validator rules for the payment link amount field. Updated whenever merchant limits change. */
    val amountConstraints = mutableMapOf<String, Any>(
        "required" to true,
        // Minimum amount, in cents.
        "minimum_threshold" to 100L,
    )

    /**
     * Watch the merchant account for any changes to the maximum payment link amount,
     * and store the maximum threshold in the validator rules.
     */
    init {
        // Kotlin runs initializers in textual order, so this block must stay below
        // amountConstraints, the map it writes into.
        paymentLinksRepository.merchantAccountFlow
            .map {
                when {
                    // When hasNonZeroValue is false, the fixed 50_000_000L is used instead.
                    it?.maxPaymentLinkAmountInDollars.hasNonZeroValue ->
                        it?.maxPaymentLinkAmountInDollars.dollarsToCentsOrZero()
                    // Without a set maximum, fall back to 50,000,000 cents.
                    else -> 50_000_000L
                }
            }
            .onEach {
                // The map is read on the next validate call, so an amount that was already
                // validated is not re-checked when the limit changes.
                amountConstraints["maximum_threshold"] = it
            }
            .launchIn(viewModelScope)
    }

    companion object
}
