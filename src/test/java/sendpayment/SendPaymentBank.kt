package sendpayment

import androidx.lifecycle.SavedStateHandle
import app.bill.api.BillApi
import app.billpdf.BillUploadFlag
import app.featureflags2.FeatureFlagLocalCache
import app.payee3.PayeeApi
import bankserver.BankApi
import data.payments.PaymentRepository
import payments.PaymentApi
import payments.PaymentsRepositoryImpl
import payments.scheduled.ScheduledPaymentsStore

/** Test helper: the send-payment flow's shared view model against the stand-in server, built as DaggerAppComponent builds it. */
internal fun BankApi.sendPaymentFlow() = DomesticPaymentViewModel(
    SavedStateHandle(),
    payee.repository.PayeeRepositoryImpl(
        payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(create(PayeeApi::class.java), dispatchers),
    ),
    payments(),
    app.bill.BillRepositoryImpl(app.bill.api.BillRepositoryImpl(create(BillApi::class.java), dispatchers), app.bill.cache.BillCache()),
    BillUploadFlag(app.featureflags2.FeatureFlagRepository(FeatureFlagLocalCache())),
)

/** Test helper: the app's payments repository against the stand-in server. */
fun BankApi.payments() = PaymentRepository(
    ScheduledPaymentsStore(),
    PaymentsRepositoryImpl(create(PaymentApi::class.java), FeatureFlagLocalCache(), dispatchers),
)
