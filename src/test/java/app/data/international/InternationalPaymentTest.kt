package app.data.international

import app.international.InternationalApi
import app.international.InternationalRepositoryImpl
import app.network.di.RetrofitModule
import app.result.DataResult
import bankserver.BankApi
import country.CountryStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28: countries, an FX quote, and the transfer requirements a large transfer must answer. */
@RunWith(RobolectricTestRunner::class)
class InternationalPaymentTest {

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
    fun aQuoteIsPricedAndALargeOneNeedsItsPurpose() = runBlocking {
        val international = signedInInternational()

        val countries = (international.getCountries(true) as DataResult.Success).value
        assertTrue(countries.toString(), countries.toString().contains("DE"))

        val small = (international.getQuote("", "EUR", 100.0, "DE") as DataResult.Success).value
        assertEquals(0.92, small.exchangeRate, 0.0001)
        assertEquals(108.7, small.sourceAmount, 0.01)
        assertTrue((international.getTransferRequirements(small.slug) as DataResult.Success).value.requirements.isEmpty())

        val large = (international.getQuote("", "EUR", 20000.0, "DE") as DataResult.Success).value
        val asked = (international.getTransferRequirements(large.slug) as DataResult.Success).value.requirements
        assertEquals(1, asked.size)
        assertTrue(international.patchQuote(large.slug, mapOf("transfer_purpose" to "goods")) is DataResult.Success)
        assertTrue((international.getTransferRequirements(large.slug) as DataResult.Success).value.requirements.isEmpty())
    }
}
