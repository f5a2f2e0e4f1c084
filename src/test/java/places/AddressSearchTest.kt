/*
 * Drives the address search view model with the places client from the app's services module and
 * the bank rule's dispatchers. A US-restricted query yields one prediction, and picking it yields
 * the address's parts. An unknown query ends in Error.
 */
package places

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.common.AsyncState
import app.debitcard.errors
import app.di3.ExternalServicesModule
import bankserver.BankApi
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import place.Address

/** The profile form's address search: typed text gives the places client's predictions, a pick gives the address's parts. */
@RunWith(RobolectricTestRunner::class)
class AddressSearchTest {

    @get:Rule
    val bank = BankApi()

    /**
     * Polls for up to 10 seconds. Each round idles the main looper for 250 ms and returns the
     * first non-null read. Past the deadline, check throws IllegalStateException. Otherwise the
     * loop sleeps 20 ms and tries again.
     */
    private fun <T : Any> awaitValue(read: () -> T?): T {
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            read()?.let { return it }
            check(System.currentTimeMillis() < until) { "no value in time" }
            Thread.sleep(20)
        }
    }

    @Test
    fun aTypedStreetGivesItsAddressAndAnUnknownOneAnError() {
        val client = ExternalServicesModule().providePlacesClient(ApplicationProvider.getApplicationContext())
        val viewModel = AddressSearchViewModel(client, errors, bank.dispatchers)
        // The restriction is set before the first query, so that every search runs under it.
        viewModel.setCountryRestriction("US")

        viewModel.onQueryChanged("oak spring")
        val found = awaitValue { (viewModel.predictionsState.value as? AsyncState.Data)?.data }
        assertEquals(listOf("221 Oak Avenue, Springfield, IL 62701"), found.map { it.displayText })

        viewModel.selectPlace(found.first())
        // Any state that is not a BVPlace reads as null, so only a BVPlace ends the wait.
        val picked = awaitValue { viewModel.addressState.value as? Address.BVPlace }
        assertEquals(listOf("221", "Oak Avenue", "Springfield", "IL", "62701"),
            listOf(picked.streetNumber, picked.street, picked.city, picked.state, picked.zipCode))

        viewModel.onQueryChanged("nowhere lane")
        // The test passes only if the unknown query's state becomes Error within the deadline.
        awaitValue { viewModel.predictionsState.value as? AsyncState.Error }
    }
}
