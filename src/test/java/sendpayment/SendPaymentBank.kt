package sendpayment

import androidx.lifecycle.SavedStateHandle
import app.bill.api.BillApi
import app.billpdf.BillUploadFlag
import app.deposit2.DepositAccountService
import app.featureflags2.FeatureFlagLocalCache
import app.payee3.PayeeApi
import bankserver.BankApi
import data.payments.PaymentRepository
import payments.PaymentApi
import payments.PaymentsRepositoryImpl
import payments.scheduled.ScheduledPaymentsStore

/** Test helper: the send-payment flow's shared view model against the stand-in server, built as DaggerAppComponent builds it. */
internal fun BankApi.sendPaymentFlow(route: SavedStateHandle = SavedStateHandle(), repository: PaymentRepository = payments()) = DomesticPaymentViewModel(
    route,
    payee.repository.PayeeRepositoryImpl(
        payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(create(PayeeApi::class.java), dispatchers),
    ),
    repository,
    app.bill.BillRepositoryImpl(app.bill.api.BillRepositoryImpl(create(BillApi::class.java), dispatchers), app.bill.cache.BillCache()),
    BillUploadFlag(app.featureflags2.FeatureFlagRepository(flags)),
)

/** Test helper: the confirm step's view model against the stand-in server, built as DaggerAppComponent builds it. */
internal fun BankApi.confirmPayment(repository: PaymentRepository = payments(), accounts: DepositAccountService = deposits()) = app.payment.confirm.DomesticPaymentViewModel(
    repository,
    payee.repository.PayeeRepositoryImpl(
        payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(create(PayeeApi::class.java), dispatchers),
    ),
    accounts,
    bankaccount.BankAccountRepository(
        bankaccount.BankDataDao(), app.bank.api.ExternalAccountRepositoryImpl(create(app.bank.api.BankAccountApi::class.java), dispatchers),
    ),
    analytics.events2.PaymentEvents(bankserver.RecordingReporter()),
    payments.disclaimer.DisclaimerChecker(app.featureflags2.FeatureFlagRepository(flags)),
)

/** Test helper: the app's deposit accounts repository against the stand-in server. */
fun BankApi.deposits(): DepositAccountService = deposit.DepositAccountRepository(
    app.depositaccount.DepositAccountCache(), app.deposit.DepositAccountRepository(create(app.deposit.DepositAccountApi::class.java), dispatchers),
)

/** Test helper: the app's payments repository against the stand-in server. */
fun BankApi.payments() = PaymentRepository(
    ScheduledPaymentsStore(),
    PaymentsRepositoryImpl(create(PaymentApi::class.java), FeatureFlagLocalCache(), dispatchers),
)
