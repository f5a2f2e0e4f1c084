/*
 * Exposes concrete repositories and services as RefreshableRepository values, and wraps a set of
 * them in a RepositoryRefresher returned as a Refreshable. Each provide method returns its
 * argument unchanged. Only the bundle method creates an object, a new RepositoryRefresher on each
 * call. The provide methods do not depend on each other or on call order. The bundle sees only the
 * set its caller builds, so a repository that is not in that set is never refreshed through it.
 */
package app.di4

import app.account3.SessionApi
import app.account4.AccountService
import app.bank.BankAccountRepository
import app.deposit2.DepositAccountService
import app.repository.CreditCardRepository
import app.repository.DebitCardRepository
import app.repository.FeatureFlagsRepository
import app.repository.FileRepository
import app.repository.InfoRepository
import app.repository.InternationalRepository
import app.repository.MfaPushRepository
import app.repository.MfaRepository
import app.repository.PayeeRepository
import repository.PaymentLinksRepository
import payments2.PaymentsRepository
import domain.PromotionRepository
import repository.RefreshableRepository
import settings.SettingsRepository
import slmc.SlmcRepository
import app.sync.RepositoryRefresher

/**
 * Holds no fields, so each method's result depends only on its arguments.
 */
class RepositoryModule() {
    /**
     * Each method of this form only widens the static type of its argument. The returned reference
     * is the same object that was passed in, not a copy or a wrapper.
     */
    fun provideInfoRepository(infoRepository: InfoRepository): RefreshableRepository = infoRepository
    /**
     * The parameter is an AccountService, so that service is what gets exposed here despite the
     * method name.
     */
    fun provideUserRepository(userRepository: AccountService): RefreshableRepository = userRepository
    fun provideSettingsRepository(settingsRepository: SettingsRepository): RefreshableRepository = settingsRepository
    /**
     * This method takes a BankAccountRepository and returns it as is.
     */
    fun provideExternalAccountRepository(externalAccountRepository: BankAccountRepository): RefreshableRepository = externalAccountRepository
    fun providePaymentsRepository(paymentsRepository: PaymentsRepository): RefreshableRepository = paymentsRepository
    fun providePayeeRepository(payeeRepository: PayeeRepository): RefreshableRepository = payeeRepository

    fun provideDepositAccountRepository(depositAccountRepository: DepositAccountService): RefreshableRepository =
        depositAccountRepository

    /**
     * Returns the same DepositAccountService argument as provideDepositAccountRepository. If both
     * results are the same instance, a Set that holds both keeps only one entry.
     */
    fun provideDepositAccountRepositoryAlt(depositAccountRepository: DepositAccountService): RefreshableRepository =
        depositAccountRepository

    fun provideCreditCardRepository(creditCardRepository: CreditCardRepository): RefreshableRepository =
        creditCardRepository

    fun provideDebitRepository(debitRepository: DebitCardRepository): RefreshableRepository =
        debitRepository

    fun provideSlmcRepository(slmcRepository: SlmcRepository): RefreshableRepository =
        slmcRepository

    fun provideInternationalRepository(internationalRepository: InternationalRepository): RefreshableRepository =
        internationalRepository

    fun provideFileRepository(fileRepository: FileRepository): RefreshableRepository =
        fileRepository


    fun providePaymentLinksRepository(paymentLinksRepository: PaymentLinksRepository): RefreshableRepository =
        paymentLinksRepository

    fun provideFeatureFlagsRepository(featureFlagsRepository: FeatureFlagsRepository): RefreshableRepository =
        featureFlagsRepository

    /**
     * The SessionApi instance itself is exposed as the refreshable, whatever the method name
     * suggests.
     */
    fun provideNotificationsRepository(notificationsRepository: SessionApi): RefreshableRepository =
        notificationsRepository

    fun provideMfaPushRepository(mfaPushRepository: MfaPushRepository): RefreshableRepository =
        mfaPushRepository

    fun provideMfaRepository(mfaRepository: MfaRepository): RefreshableRepository =
        mfaRepository
 fun providePromotionRepository(promotionRepository: PromotionRepository): RefreshableRepository =
        promotionRepository

    fun provideRepositoryBundle(repositories: Set<@JvmSuppressWildcards RefreshableRepository>): app.sync.Refreshable =
        RepositoryRefresher(repositories)
}
