/*
 * Holds the state of a form for inviting a user: contact and name details, role and approver
 * flags, account and card choices, a spending limit config per card type, and personal details.
 * empty() gives the starting state, with every nullable field null, no cards selected and a config
 * for each of DEBIT_PHYSICAL, DEBIT_VIRTUAL, CREDIT_PHYSICAL and CREDIT_VIRTUAL. The helper checks
 * read only selectedCards or the four required fields. Equality and copying come from the data
 * class, while toString is written by hand.
 */
package app.models

import app.creditcard3.CreditCardAccountEntity
import app.payment.AddressEntity
import debitcard.DebitCardEligibilityEntity
import java.time.LocalDate

data class InviteUserForm(
    val email: String?,
    val lastName: String?,
    val firstName: String?,
    val businessOwner: String?,
    val role: UserRole?,
    val isPaymentApprover: Boolean?,
    val isExternalAccountant: Boolean?,
    val creditCardAccount: CreditCardAccountEntity?,
    val primaryCheckingAccount: String?,
    val debitCardEligibilityEntity: DebitCardEligibilityEntity?,
    val selectedCards: Set<CardType>,
    val spendingLimitConfigMap: Map<CardType, CalleRoConfig>,
    val phoneNumber: String?,
    val ssn: String?,
    val dateOfBirth: LocalDate?,
    val address: AddressEntity?,
    val employeeDetailsFlowEnabled: Boolean
) {
    /**
     * Computed once, when the form is built, so a copy with new names gets its own value. A null
     * name becomes the text "null": firstName "Sam" with lastName null gives "Sam null".
     */
    val fullName = firstName + " " + lastName

    fun hasOnlyDebitCards(): Boolean {
        // An empty selection returns false. Otherwise it returns true when neither credit type is
        // present, so {DEBIT_PHYSICAL} gives true and {DEBIT_PHYSICAL, CREDIT_VIRTUAL} gives
        // false.
        return selectedCards.isNotEmpty() && selectedCards.none { it == CardType.CREDIT_PHYSICAL || it == CardType.CREDIT_VIRTUAL }
    }

    fun hasSingleVirtualDebitCard(): Boolean {
        // True only when the set is exactly {DEBIT_VIRTUAL}, so {DEBIT_VIRTUAL, DEBIT_PHYSICAL}
        // gives false.
        return selectedCards.size == 1 && selectedCards.contains(CardType.DEBIT_VIRTUAL)
    }

    fun isRequiredFieldsComplete(): Boolean {
        // Only null is tested, so a blank email or name still counts as present. The other fields
        // are not checked at all.
        return listOf(email, lastName, firstName, role).none { it == null }
    }

    override fun toString(): String {
        // The printed name is InviteUserFormEntity, not the class name, and every property is
        // included.
        return "InviteUserFormEntity(" +
                "email=$email, " +
                "lastName=$lastName, " +
                "firstName=$firstName, " +
                "businessOwner=$businessOwner, " +
                "role=$role, " +
                "isPaymentApprover=$isPaymentApprover, " +
                "isExternalAccountant=$isExternalAccountant, " +
                "creditCardAccount=$creditCardAccount, " +
                "primaryCheckingAccount=$primaryCheckingAccount, " +
                "debitCardEligibilityEntity=$debitCardEligibilityEntity, " +
                "selectedCards=$selectedCards, " +
                "spendingLimitConfigMap=$spendingLimitConfigMap, " +
                "phoneNumber=$phoneNumber, " +
                "ssn=$ssn, " +
                "dateOfBirth=$dateOfBirth, " +
                "address=$address, " +
                "employeeDetailsFlowEnabled=$employeeDetailsFlowEnabled" +
                ")"
    }

    companion object {
        /**
         * Debit configs start with only userInputAtmAccess set: true for physical and false for
         * virtual. The credit configs have every field null. employeeDetailsFlowEnabled starts
         * false.
         */
        fun empty(): InviteUserForm =
            InviteUserForm(
                email = null,
                lastName = null,
                firstName = null,
                businessOwner = null,
                role = null,
                isPaymentApprover = null,
                isExternalAccountant = null,
                creditCardAccount = null,
                primaryCheckingAccount = null,
                debitCardEligibilityEntity = null,
                spendingLimitConfigMap = mapOf(
                    CardType.DEBIT_PHYSICAL to CalleRoConfig(userInputAtmAccess = true),
                    CardType.DEBIT_VIRTUAL to CalleRoConfig(userInputAtmAccess = false),
                    CardType.CREDIT_PHYSICAL to CalleRoConfig(),
                    CardType.CREDIT_VIRTUAL to CalleRoConfig()
                ),
                selectedCards = setOf(),
                phoneNumber = null,
                ssn = null,
                dateOfBirth = null,
                address = null,
                employeeDetailsFlowEnabled = false
            )
    }
}
