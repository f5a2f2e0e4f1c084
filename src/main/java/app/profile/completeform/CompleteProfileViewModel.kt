/*
 * Runs the complete-profile form over one shared state flow. addReminder picks which fields to
 * collect from a card's missing info. The phone, SSN and date setters each re-validate a single
 * field. setLoading re-validates every requested field, then either reports an error or emits Unit
 * on effect and reports success. A field held as null is never validated at submit and counts as
 * passing.
 */
package app.profile.completeform

import analytics.events2.CompleteProfileReporter
import app.cardissue.CardEligibleUser
import app.logging.FlowCombine
import app.ui.base.BaseViewModel
import app.util.toBooleanOrFalse
import app.util.toBooleanOrTrue
import app.validation.BirthDateValidator
import app.validation.ExactNineLengthValidator
import app.validation.ExactTenLengthValidator
import calendar.ScreenView
import debitcard.SensitiveDataType
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import validation.ValidationResult

class CompleteProfileViewModel(
    private val phoneValidator: ExactTenLengthValidator,
    private val ssnValidator: ExactNineLengthValidator,
    private val dateOfBirthValidator: BirthDateValidator,
    private val analytics: CompleteProfileReporter
) : BaseViewModel(), ScreenView<CompleteProfileFormState, Unit> {

    override val state = MutableStateFlow(CompleteProfileFormState())

    override val effect: MutableSharedFlow<Unit> = FlowCombine.newDropLatestFlow()

    override fun addReminder(card: CardEligibleUser?) {
        // A null card leaves the state as it is.
        card?.let { c ->
            state.update {
                // A missing item gets an empty result so it is shown and checked; anything else
                // becomes null. For example, a card missing only PHONE_NUMBER yields phone empty
                // and ssn and dateOfBirth null.
                it.copy(
                    phoneNumber = if (c.missingInfo.contains(SensitiveDataType.PHONE_NUMBER)) ValidationResult(null) else null,
                    ssn =  if (c.missingInfo.contains(SensitiveDataType.SOCIAL_SECURITY_NUMBER)) ValidationResult(null) else null,
                    dateOfBirth = if (c.missingInfo.contains(SensitiveDataType.DATE_OF_BIRTH)) ValidationResult(null) else null,
                    showAddress = c.missingInfo.contains(SensitiveDataType.SHIPPING_ADDRESS).toBooleanOrFalse()
                )
            }
        }
    }

    override fun setSelectedDate(date: LocalDate) {
        // Validation runs inside update, which can re-run its lambda if the state changes at the
        // same time, so the validator may be called more than once.
        launchInViewModelScope {
            state.update {
                val dob = validateDateOfBirth(date = date)
                it.copy(dateOfBirth = dob)
            }
        }
    }

    /**
     * Only reports the add-details view event; the state is not touched.
     */
    override fun onDataChanged() {
        analytics.reportCompleteProfileAddDetailsView()
    }

    // Re-validates every requested field and submits only when all of them pass.
    override fun setLoading(loading: Boolean) {
        launchInViewModelScope {

            // One snapshot gives the inputs and is later the reference for spotting edits made
            // while validation suspends.
            val snapshot = state.value
            val phone = snapshot.phoneNumber?.let {
                // Stored inputs must be String or null here, and LocalDate or null for the date;
                // any other type makes the cast throw.
                validatePhone(phone = it.input as String?)
            }
            val ssn = snapshot.ssn?.let {
                validateSsn(ssn = it.input as String?)
            }
            val dateOfBirth = snapshot.dateOfBirth?.let {
                validateDateOfBirth(date = it.input as LocalDate?)
            }

            // Each field is replaced only if it is still the same instance as in the snapshot. For
            // example, if setMessage stored a new phone result meanwhile, that newer result is
            // kept.
            state.update {
                it.copy(
                    phoneNumber = if (it.phoneNumber === snapshot.phoneNumber) phone else it.phoneNumber,
                    ssn = if (it.ssn === snapshot.ssn) ssn else it.ssn,
                    dateOfBirth = if (it.dateOfBirth === snapshot.dateOfBirth) dateOfBirth else it.dateOfBirth
                )
            }

            // Fields that were not requested (null) count as valid.
            val isSuccess = phone?.isValid().toBooleanOrTrue() &&
                    ssn?.isValid().toBooleanOrTrue() &&
                    dateOfBirth?.isValid().toBooleanOrTrue() &&
                    if (state.value.showAddress) loading else true

            // When showAddress is true, the loading argument decides the address part of the
            // result; when it is false, the address is ignored.
            if (!isSuccess) {
                analytics.reportCompleteProfileSubmitError()
            } else {
                effect.emit(Unit)
                analytics.reportCompleteProfileSubmitSuccess()
            }
        }
    }

    /**
     * Validates the given text as an SSN and always stores a non-null result, so the field counts
     * at submit even if addReminder had nulled it.
     */
    override fun setTitle(title: String) {
        launchInViewModelScope {
            state.update {
                val ssn = validateSsn(ssn = title)
                it.copy(ssn = ssn)
            }
        }
    }

    /**
     * Controls whether loading is taken into account at submit.
     */
    override fun setDialogVisible(visible: Boolean) {
        state.update { it.copy(showAddress = visible) }
    }

    /**
     * Validates the message as a phone number; like setTitle, it also brings back a field that was
     * null.
     */
    override fun setMessage(message: String) {
        launchInViewModelScope {
            state.update {
                val phone = validatePhone(phone = message)
                it.copy(phoneNumber = phone)
            }
        }
    }

    /**
     * Each helper calls one validator with a context marking the field as required.
     */
    private suspend fun validatePhone(
        phone: String?
    ): ValidationResult {
        return phoneValidator.validateTenCharacters(
            input = phone, context = mapOf(
                "required" to true
            )
        )
    }

    private suspend fun validateSsn(
        ssn: String?
    ): ValidationResult {
        return ssnValidator.validateNineCharacters(
            input = ssn,
            context = mapOf("required" to true)
        )
    }

    private suspend fun validateDateOfBirth(
        date: LocalDate?
    ): ValidationResult {
        return dateOfBirthValidator.validate(
            input = date,
            args = mapOf(
                "required" to true
            )
        )
    }
}
