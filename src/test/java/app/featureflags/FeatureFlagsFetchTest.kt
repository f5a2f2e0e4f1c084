/*
 * Checks the company feature flags end to end. The test signs in, fetches the flags from the
 * BankApi server through FeatureFlagsRepositoryImpl into a FeatureFlagLocalCache, reads three
 * flags, then calls refresh and reads one flag again. The import alias keeps app.featureflags2's
 * FeatureFlagRepository apart from the same-named class in this package that the test builds.
 */
package app.featureflags

import app.crashreport.ErrorReporter
import app.featureflags2.FeatureFlagLocalCache
import app.featureflags2.FeatureFlagRepository as FeatureFlagStoreImpl
import app.featureflags3.FeatureFlagsApi
import app.featureflags3.FeatureFlagsRepositoryImpl
import app.flags3.FeatureFlag
import app.result.DataResult
import bankserver.BankApi
import com.belrano.data.network.errors.BVError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsFetchTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = object : ErrorReporter {
        override fun clear() = Unit
        override fun logMessage(str: String) = Unit
        override fun reportNonFatalError(bvNetworkError: BVError, z: Boolean) = Unit
    }

    @Test
    fun theCompanyFlagsAreFetchedStoredAndDroppedOnRefresh() = runBlocking {
        bank.signIn()
        val repository = FeatureFlagRepository(
            FeatureFlagStoreImpl(FeatureFlagLocalCache()),
            FeatureFlagsRepositoryImpl(bank.create(FeatureFlagsApi::class.java), bank.dispatchers),
            reporter,
        )
        // forceRefresh = true makes this call ask the server instead of returning what is in the
        // cache.
        assertTrue(repository.fetch(forceRefresh = true) is DataResult.Success)
        assertTrue(repository.isFlagEnabled(FeatureFlag.MobileInternationalPayment))
        assertTrue(repository.isFlagEnabled(FeatureFlag.MFAPush))
        assertFalse(repository.isFlagEnabled(FeatureFlag.XeroCard))
        repository.refresh()
        // After refresh the flag that was enabled reads false, so refresh clears the stored flags
        // rather than fetching them again.
        assertFalse(repository.isFlagEnabled(FeatureFlag.MobileInternationalPayment))
    }
}
