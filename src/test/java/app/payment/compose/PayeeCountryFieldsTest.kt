package app.payment.compose

import analytics.events2.PaymentEvents
import analytics.events2.PayeeInternationalTracker
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.account2.AddEditPayeeViewModel
import app.address.AddressValidator
import app.address.PayeeFormViewModel
import app.data.international.InternationalPaymentService
import app.debitcard.eventually
import app.dynamicfield.FieldUiMapper
import app.dynamicfield.FieldViewModelFactory
import app.featureflags2.FeatureFlagLocalCache
import app.international.InternationalApi
import app.international.InternationalRepositoryImpl
import app.international.fields.InternationalEligibilityChecker
import app.international.fields.RecipientFormFields
import app.international.fields.RecipientLookup
import app.international.fields.ValidateDynamicFieldUseCase
import app.international.payee.DynamicFieldsInteractor
import app.network.di.RetrofitModule
import app.payee.mapper.PayeeMapper
import app.payee3.PayeeApi
import bank.payee.CurrencyStateBuilder
import bankserver.BankApi
import bankserver.RecordingReporter
import country.CountryStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payee.form.FormField2
import payee.repository.PayeeRepositoryImpl
import presenter.AddEditPayeePresenter

/** J29: a new payee's country brings the bank's fields, and they stand even when no loading frame was drawn before them. */
@RunWith(RobolectricTestRunner::class)
class PayeeCountryFieldsTest {

    @get:Rule
    val bank = BankApi()

    @get:Rule
    val compose = createComposeRule()

    private val reporter = RecordingReporter()

    @Test
    fun theBanksFieldsStandOnceTheyHaveCome() {
        bank.signIn()
        val international = InternationalPaymentService(
            InternationalRepositoryImpl(bank.create(InternationalApi::class.java), bank.dispatchers, RetrofitModule().provideGson()),
            CountryStore(),
        )
        val fields = DynamicFieldsInteractor(
            international,
            InternationalEligibilityChecker(
                app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
                    app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers)),
                app.featureflags2.FeatureFlagRepository(FeatureFlagLocalCache()),
            ),
            RecipientFormFields(international,
                app.repository.InfoRepositoryImpl(dashboard.DashboardRepository(bank.create(dashboard.DashboardApi::class.java), bank.dispatchers))),
            ValidateDynamicFieldUseCase(), RecipientLookup(international), CurrencyStateBuilder(),
        )
        val form = PayeeFormViewModel(fields, AddressValidator(), PayeeInternationalTracker(reporter))
        val payees = PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
        val shared = AddEditPayeeViewModel(payees, PaymentEvents(reporter), PayeeMapper(), SavedStateHandle())
        val router = object : SheetCallbacks {
            override fun onToggled(isEnabled: Boolean) = Unit
            override fun onShown() = Unit
            override fun close() = Unit
        }
        val presenter = AddEditPayeePresenter(
            CoroutineScope(Dispatchers.Main), form, shared, FieldViewModelFactory(FieldUiMapper(ApplicationProvider.getApplicationContext())),
            router, "Berlin Supplies GmbH",
        )
        compose.setContent { PersonalInfoScreen(presenter) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("International country").fetchSemanticsNodes().isNotEmpty() }

        // Germany is picked and its fields come before the page draws another frame.
        compose.mainClock.autoAdvance = false
        val country = presenter.navigationEvents.value.data!!.filterIsInstance<FormField2.Select>().single()
        presenter.showItemDetails(country, country.items.single { it.title == "Germany" })
        eventually { form.primaryEvents.value.data?.any { it.dynamicFieldEntity.bvUniqueKey == "address.city" } == true }
        compose.mainClock.autoAdvance = true
        compose.waitForIdle()
        listOf("Name", "Address", "City", "Post code").forEach { compose.onNodeWithText(it).assertExists() }
    }
}
