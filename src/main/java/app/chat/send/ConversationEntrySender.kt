/*
 * Implements the company interactor on top of a company repository and an account service,
 * exposing the repository's company flow and cached list. A switch logs a start event, optionally
 * checks authorization, then chooses the company for the user's region. Only when both succeed
 * does it save the company and set the token from its slug; each outcome is tracked.
 */
package app.chat.send

import app.account4.AccountService
import analytics.events2.CompanySwitchEvents as AnalyticsDelegate
import app.company.Company
import app.result.isSuccess
import slmc.SlmcRepository

/**
 * Switches the user to another company. It re-checks authorization first when asked to, selects
 * the company for the user's region, stores the choice and reports each outcome to analytics.
 */
class ConversationEntrySender(
    private val slmcRepository: SlmcRepository,
    private val userRepository: AccountService,
    private val analyticsDelegate: AnalyticsDelegate,
) : CompanyInteractor {

    override val stateFlow = slmcRepository.companies

    override val entries: List<Company>
        get() = slmcRepository.getCachedCompanies()

    override suspend fun sendEntry(
        switchingAccounts: Boolean,
        company: Company,
    ): Boolean {
        analyticsDelegate.trackSelectStarted(
            isFullProcess = switchingAccounts,
            slug = company.slug
        )
        val region = userRepository.getRegion()
        // When switchingAccounts is false the auth check is skipped, and the else-if still runs
        // chooseCompany.
        if (switchingAccounts && !slmcRepository.checkAuth().isSuccess()) {
            analyticsDelegate.trackSwitchFailed(company.slug)
            return false
        } else if (!slmcRepository.chooseCompany(region, company.slug).isSuccess()) {
            analyticsDelegate.trackChooseFailed(company.slug)
            return false
        }
        // Saving and setting the token happen before the success event is tracked.
        slmcRepository.saveCompany(company)
        userRepository.setToken(company.slug)
        analyticsDelegate.trackChooseSuccess(company.slug)
        return true
    }

    /**
     * The force flag is passed through unchanged to fetchCompanies.
     */
    override suspend fun syncSession(force: Boolean) = slmcRepository.fetchCompanies(force)
}
