/*
 * Holds what a domestic payment details screen shows: payee name, funding sources, payment-method
 * state and memo settings. Callers build it through fromAccounts, which takes the account lists
 * from a PaymentAccountsEntity and derives card fees and memo eligibility from the payee and
 * deposit parameters. The empty instance serves as a sentinel that isNotEmpty compares against.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.payment.state.DepositParametersState
import app.payment.state.ExternalCreditCardState
import app.creditcard3.CardIssueType
import app.payment5.PaymentAccountsEntity
import billing.PayeeEntity
import billing.PaymentMethod
import app.deposit3.DepositAccountEntity as DepositAccountState
import bank.account.BankAccountEntity as ExternalAccountFundSourceState

data class PaymentDetailsState(
    val payeeName: String,
    val depositAccounts: List<DepositAccountState>,
    val externalCreditCards: List<ExternalCreditCardState>,
    val telreDor: List<ExternalAccountFundSourceState>,
    val paymentMethodsState: PaymentMethodsState = PaymentMethodsState.Empty,
    val enableMemo: Boolean,
    val memo: String?
) {
    /**
     * Data-class equality compares every field, so a built state counts as empty only if all its
     * fields equal EMPTY's.
     */
    val isNotEmpty: Boolean
        get() = this != EMPTY

    companion object {
        /**
         * Private, so callers reach it through empty.
         */
        private val EMPTY = PaymentDetailsState(
            payeeName = "",
            depositAccounts = emptyList(),
            externalCreditCards = emptyList(),
            telreDor = emptyList(),
            enableMemo = false,
            memo = null,
        )

        val empty
            get() = EMPTY

        fun fromAccounts(accounts: PaymentAccountsEntity, payee: PayeeEntity?, depositParametersState: DepositParametersState, memo: String?): PaymentDetailsState {
            // A null payee gives an empty name.
            val name = payee?.name ?: ""
            val depositAccounts = accounts.depositAccounts
            // Each card keeps its slug, masked PAN, type and class. A non-credit card gets a null
            // cardFee.
            val externalCreditCards: List<ExternalCreditCardState> = accounts.externalCreditCards.map { card ->
                // Only credit-issued cards carry the percentage fee
                val fee = card.takeIf { it.cardIssueType == CardIssueType.CREDIT }?.let { depositParametersState.creditCardFundSourcePercentageFee }

                ExternalCreditCardState(
                    slug = card.slug,
                    maskedPan = card.maskedPan,
                    cardType = card.cardType,
                    cardClass = card.cardClass,
                    cardFee = fee
                )
            }
            val telreDor = accounts.telreDor
            // A null payee yields false, since null matches neither CHECK nor ACH_WIRE.
            val enableMemo = payee?.defaultPaymentMethod == PaymentMethod.CHECK || payee?.defaultPaymentMethod == PaymentMethod.ACH_WIRE
            // paymentMethodsState is never passed here, so it always stays PaymentMethodsState.Empty.
            return PaymentDetailsState(
                payeeName = name,
                depositAccounts = depositAccounts,
                externalCreditCards = externalCreditCards,
                telreDor = telreDor,
                enableMemo = enableMemo,
                memo = memo,
            )
        }

    }

}
