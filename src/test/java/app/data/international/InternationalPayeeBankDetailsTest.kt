package app.data.international

import app.entity.InternationalPayeeEntity
import app.entity.PayeeFieldGroup
import app.entity.ValidationRequestData
import app.international.InternationalApi
import app.international.InternationalRepositoryImpl
import app.network.di.RetrofitModule
import app.result.DataResult
import bankserver.BankApi
import billing.PayeeType
import country.CountryStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J29: the bank fields for a country, checking a value, and saving an international payee with them. */
@RunWith(RobolectricTestRunner::class)
class InternationalPayeeBankDetailsTest {

    @get:Rule
    val bank = BankApi()

    private fun signedInInternational(): InternationalPaymentService = runBlocking {
        bank.signIn()
        InternationalPaymentService(
            InternationalRepositoryImpl(bank.create(InternationalApi::class.java), bank.dispatchers, RetrofitModule().provideGson()),
            CountryStore(),
        )
    }

    @Test
    fun bankFieldsAreCheckedAndSavedWithThePayee() = runBlocking {
        val international = signedInInternational()

        val groups = (international.getPayeeFields("DE", "business") as DataResult.Success).value.currencies.map { it as PayeeFieldGroup }
        val euro = groups.single { it.currencyCode == "EUR" }
        assertTrue(euro.fields.any { it.extFieldKey == "IBAN" })

        val bad = international.validatePayeeField(ValidationRequestData("IBAN", "", "12"))
        assertTrue((bad as DataResult.Success).value.errorMessage != null)
        val good = international.validatePayeeField(ValidationRequestData("IBAN", "", "DE89370400440532013000"))
        assertEquals(null, (good as DataResult.Success).value.errorMessage)

        val payee = InternationalPayeeEntity(
            slug = null, name = "Berlin Supplies GmbH", payeeType = PayeeType.Business, contactEmail = "ap@berlin.example",
            country = "DE", address = "Hauptstr. 1", addressCity = "Berlin", addressState = "", addressZip = "10115", addressExtra = "",
            dynamicFields = mapOf("iban" to "DE89370400440532013000", "account_holder" to "Berlin Supplies GmbH"),
        )
        val saved = (international.createPayee(payee) as DataResult.Success).value
        val update = international.getPayeeValuesForUpdate(saved.slug!!)
        assertTrue(update.toString(), update is DataResult.Success)
        val values = (update as DataResult.Success).value
        assertEquals("DE89370400440532013000", values.formValues.dynamicFields["EUR"]?.get("iban"))
        assertTrue((international.refreshPayeeFields("EUR", mapOf("iban" to "DE89370400440532013000")) as DataResult.Success).value.currencyFields.isNotEmpty())
    }
}
