/*
 * Checks check deposits against the bank server rule. repository() wires the check API, a
 * temp-file writer in java.io.tmpdir and the rule's flags into DepositCheckRepositoryImpl.
 * uploader() wraps that repository with the feature-flag repository and an OCR status poller, and
 * upload() sends the stub check image and collects every state the upload emits. Each test reads
 * the amount limit around the upload with forceRefresh, so the server's current limit is used.
 */
package deposit.check

import android.content.res.Resources
import app.contact.DeviceInfo
import app.deposit4.DepositAmountLimitEntity
import app.depositcheck.repository.BillLocalSource
import app.depositcheck.repository.DepositCheckRepositoryImpl
import app.depositcheck2.DepositCheckApi
import app.depositcheck2.DepositCheckRepository
import app.featureflags2.FeatureFlagRepository
import app.files3.TempFileWriter
import app.flags3.FeatureFlag
import app.result.DataResult
import app.retry.BvPoller
import bankserver.BankApi
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A captured check is submitted, polled until its OCR result is in, and counts against the limit. */
@RunWith(RobolectricTestRunner::class)
class DepositCheckTest {

    @get:Rule
    val bank = BankApi()

    private fun repository() = DepositCheckRepositoryImpl(
        BillLocalSource(),
        DepositCheckRepository(
            bank.create(DepositCheckApi::class.java),
            bank.dispatchers,
            TempFileWriter(File(System.getProperty("java.io.tmpdir")), bank.dispatchers),
            bank.flags,
        ),
        DeviceInfo(Resources.getSystem().configuration),
    )

    private fun uploader(repository: DepositCheckRepositoryImpl) =
        DepositCheckUploader(repository, FeatureFlagRepository(bank.flags), OcrStatusPoller(BvPoller(), repository))

    /**
     * If the fetch fails, the cast to Success throws and the test fails.
     */
    private fun limit(repository: DepositCheckRepositoryImpl): DepositAmountLimitEntity = runBlocking {
        (repository.fetchAmountLimits(forceRefresh = true) as DataResult.Success).value
    }

    private fun upload(repository: DepositCheckRepositoryImpl, requestId: String, cents: Long) = runBlocking {
        // The path is relative to the working directory, and the same encoded image is passed for
        // both image arguments below.
        val image = File("stubs/server/check.png").readBytes()
        val encoded = java.util.Base64.getEncoder().encodeToString(image)
        // toList collects until the flow completes, so upload returns only after the uploader
        // emits its last state, polling included.
        uploader(repository).uploadDepositCheck(requestId, cents, "", encoded, encoded, false, true).toList()
    }

    @Test
    fun aCheckIsDepositedAndItsOcrResultPolled() {
        // The flag is set before sign-in and before the repository that reads bank.flags is built.
        bank.flags.setLocalFlags(mapOf(FeatureFlag.RDCImprovements to true))
        bank.signIn()
        val repository = repository()
        val before = limit(repository).remainingLimit!!

        val states = upload(repository, "req-1", 12_345)

        assertTrue(states.toString(), states.last() == DepositCheckUploader.UploadState.Success(null))
        // The amount goes in as cents: 12_345 cents lowers the limit by 123.45, compared within
        // 0.001 to allow for floating-point rounding.
        assertEquals(before - 123.45, limit(repository).remainingLimit!!, 0.001)
        assertTrue(runBlocking { repository.observeChecks().first() })
    }

    @Test
    fun aDepositAboveTheLimitFails() {
        bank.signIn()
        val repository = repository()
        // One unit above the remaining limit, in cents: a remaining limit of 500.0 gives (501.0 *
        // 100) = 50100.
        val tooMuch = ((limit(repository).remainingLimit!! + 1) * 100).toLong()

        val last = upload(repository, "req-2", tooMuch).last()

        // Only the final state is checked, since earlier states can be progress.
        assertTrue(last.toString(), last is DepositCheckUploader.UploadState.Failure.UploadFailure)
    }
}
