package app.chat.send

import app.account4.AccountService
import app.analytics.AnalyticsDelegate
import app.company.Company
import app.company3.CompanyEvent
import app.result.isSuccess
import app.evvorio.SlmcRepository

/**
 * Switches the user to another company. It re-checks authorization first when asked to, selects
 * the company for the user's region, stores the choice and reports each outcome to analytics.
 */
class ConversationEntrySender(
    private val slmcRepository: SlmcRepository,
    private val userRepository: AccountService,
    private val analyticsDelegate: AnalyticsDelegate,
) : CompanyInteractor {

    override val stateFlow = slmcRepository.observeState()

    override val entries: List<Any?>
        get() = slmcRepository.getEntries()

    override suspend fun sendEntry(
        switchingAccounts: Boolean,
        company: Company,
    ): Boolean {
        // Tracked before any check, so every call reports a start and then one of the outcome
        // events below.
        analyticsDelegate.track(
            CompanyEvent.SwitchStarted(
                isNewAccount = switchingAccounts,
                accountId = company.slug
            )
        )
        val region = userRepository.getRegion()
        // The auth check runs only when switching accounts. If it fails, chooseCompany is never
        // attempted.
        if (switchingAccounts && !slmcRepository.checkAuth().isSuccess) {
            analyticsDelegate.track(CompanyEvent.SwitchFailed(company.slug))
            return false
        } else if (!slmcRepository.chooseCompany(region, company.slug).isSuccess) {
            analyticsDelegate.track(CompanyEvent.ChooseFailed(company.slug))
            return false
        }
        // Reached only after both checks pass. The slug is what gets stored as the token.
        slmcRepository.switchCompany(company)
        userRepository.setToken(company.slug)
        analyticsDelegate.track(CompanyEvent.ChangeSuccess(company.slug))
        return true
    }

    override suspend fun syncSession(force: Boolean) = slmcRepository.syncSession(force)
}
