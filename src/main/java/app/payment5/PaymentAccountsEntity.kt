/*
 * Bundles three account lists for payments: deposit accounts, external credit cards and telreDor
 * bank accounts.
 */
package app.payment5

import app.creditcard3.ExternalCreditCardEntity
import app.deposit3.DepositAccountEntity
import bank.account.BankAccountEntity

data class PaymentAccountsEntity(
	val depositAccounts: List<DepositAccountEntity>,
	val externalCreditCards: List<ExternalCreditCardEntity>,
	val telreDor: List<BankAccountEntity>
) {

	/**
	 * True only when all three lists are empty.
	 */
	val isEmpty: Boolean
		get() = depositAccounts.isEmpty() && externalCreditCards.isEmpty() && telreDor.isEmpty()
}
