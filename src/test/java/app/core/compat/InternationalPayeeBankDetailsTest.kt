/*
 * Robolectric test of the international payee flow for Germany. AddEditPayeeViewModel holds the
 * payee's first details. InternationalPayeeViewModel reads them once attached and loads the
 * dynamic bank fields for each currency through DynamicFieldsInteractor. Its submit either marks
 * missing required fields or saves the payee. A second view model then saves the optional
 * description, and the test checks the server's company data directly.
 */
package app.core.compat

import analytics.events2.PaymentEvents
import analytics.events2.PayeeInternationalTracker
import analytics.events2.PayeeTracker
import androidx.lifecycle.SavedStateHandle
import app.account2.AddEditPayeeViewModel
import app.core.common.AsyncState
import app.data.international.InternationalPaymentService
import app.debitcard.eventually
import app.entity.InternationalPayeeEntity
import app.featureflags2.FeatureFlagLocalCache
import app.international.InternationalApi
import app.international.InternationalRepositoryImpl
import app.international.fields.InternationalEligibilityChecker
import app.international.fields.PayeeFieldModels.ValidationState
import app.international.fields.RecipientFormFields
import app.international.fields.RecipientLookup
import app.international.fields.ValidateDynamicFieldUseCase
import app.international.payee.DynamicFieldsInteractor
import app.network.di.RetrofitModule
import app.payee.mapper.PayeeMapper
import app.payee3.PayeeApi
import bank.payee.BankDetailsValidator
import bank.payee.CurrencyErrorMapper
import bank.payee.CurrencyStateBuilder
import bank.payee.PayeeValidationUseCase
import bankserver.BankApi
import bankserver.RecordingReporter
import billing.PayeeType
import country.CountryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payee.form.PayeeAddress
import payee.form.PayeeFirstInfoState
import payee.repository.PayeeRepositoryImpl

/** A new payee in Germany gets its euro bank fields, an empty required one is held back, then the payee is saved with them. */
@RunWith(RobolectricTestRunner::class)
class InternationalPayeeBankDetailsTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = RecordingReporter()

    @Test
    fun theEuroBankFieldsAreCheckedAndThePayeeSaved() {
        // Signs in before any API below is called.
        bank.signIn()
        val international = InternationalPaymentService(
            InternationalRepositoryImpl(bank.create(InternationalApi::class.java), bank.dispatchers, RetrofitModule().provideGson()),
            CountryStore(),
        )
        // The interactor gathers the currency fields, eligibility from settings and feature flags,
        // recipient lookups and field validation. The view model and its validators all share this
        // one instance.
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
        val vm = InternationalPayeeViewModel(
            fields, BankDetailsValidator(fields), CurrencyErrorMapper(), PayeeValidationUseCase(fields),
            PayeeSubmitter(international, PayeeTracker(reporter)), PayeeInternationalTracker(reporter),
        )
        val payees = PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
        val shared = AddEditPayeeViewModel(payees, PaymentEvents(reporter), PayeeMapper(), SavedStateHandle())
        // The first-info step's data, with country code DE, is what the international view model
        // reads once attached.
        shared.showEmailEditor(PayeeFirstInfoState(true, PayeeType.Business, "Berlin Supplies GmbH", null,
            PayeeAddress("Berlin", "BE", "10115", "Hauptstr. 1", null), "ap@berlin.example", "DE", true))
        // Waits until the shared view model shows DE before attaching, so the field load sees the
        // country.
        eventually { shared.paymentMethods.value.countryCode == "DE" }

        vm.attachSharedViewModel(shared)
        eventually { vm.payeeFieldsState.value is AsyncState.Data }
        // getValue throws if EUR is missing, which fails the test and names the absent key.
        val euro = vm.payeeFieldsState.value.data!!.getValue("EUR")
        // The field keys come back in this order, with the IBAN first.
        assertEquals(listOf("iban", "account_holder"), euro.fields.map { it.dynamicFieldEntity.bvUniqueKey })

        // Only the IBAN is filled, so account_holder stays empty for the submit below.
        vm.setRecipientFlag("EUR", true)
        vm.updateValidation("EUR", "iban", "DE89370400440532013000", null)
        vm.submit()
        // The empty required field turns Required instead of the payee being sent.
        eventually {
            vm.payeeFieldsState.value.data?.get("EUR")?.fields?.single { it.dynamicFieldEntity.bvUniqueKey == "account_holder" }
                ?.validationState == ValidationState.Required
        }
        // An Empty submitState shows nothing was posted.
        assertTrue(vm.submitState.value is AsyncState.Empty)

        vm.updateValidation("EUR", "account_holder", "Berlin Supplies GmbH", null)
        vm.submit()
        eventually { vm.submitState.value is AsyncState.Data }
        val saved = vm.submitState.value.data as InternationalPayeeEntity
        assertEquals("DE89370400440532013000", saved.dynamicFields?.get("iban"))
        // A non-empty slug shows the server assigned one to the new payee.
        assertTrue(saved.slug!!.isNotEmpty())

        // The optional-info step's Save updates the payee just saved; it does not post it again.
        val optional = app.payee.form.InternationalPayeeViewModel(payees, international, PayeeTracker(reporter), PayeeInternationalTracker(reporter))
        // showToast sets the Description field, and eventually confirms it through loadOfferList's
        // state.
        optional.showToast(payee.form.OptionalInfoField.Description, "Office supplies")
        eventually { optional.loadOfferList().value.description == "Office supplies" }
        // showDetail hands over the saved payee, and loadRewards reaching Data marks the save as
        // finished.
        optional.showDetail(saved)
        eventually { optional.loadRewards().value is AsyncState.Data }
        // Reads the server's stored data for company acme directly, without going through the
        // app's repositories.
        val stored = bank.server.bank.company("acme")!!.getAsJsonObject("data").getAsJsonArray("payees")
            .map { it.asJsonObject }.filter { it.get("name")?.asString == "Berlin Supplies GmbH" }
        // The count and the description together check that the server kept one record and changed
        // it.
        assertEquals(1, stored.size)
        assertEquals("Office supplies", stored.single().get("description").asString)
    }
}
