package payment.flow

import app.dashboard.AccountType
import app.deposit2.DepositAccountService
import app.result.successOrNull

/**
 * The Explore entries the home screen offers: a credit card while credit card attach is on and the
 * company holds no credit card account yet, business loans when the company has business
 * financing, and business insurance when its deposit account parameters turn it on.
 */
class GetExploreItemsUseCase(
    private val checkCreditCardAttachEnabled: CheckCreditCardAttachEnabled,
    private val fetchFirstCreditCardAccount: FetchFirstCreditCardAccount,
    private val fetchSettings: FetchSettings,
    private val depositAccountService: DepositAccountService,
) {
    suspend fun getExploreItems(): List<AccountType> = buildList {
        if (checkCreditCardAttachEnabled() && fetchFirstCreditCardAccount() == null) add(AccountType.CreditCard)
        if (fetchSettings()?.businessFinancing == true) add(AccountType.BusinessLoans)
        if (depositAccountService.getParameters().successOrNull()?.businessInsuranceTestEnabled == true) {
            add(AccountType.BusinessInsurance)
        }
    }
}
