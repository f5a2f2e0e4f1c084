/*
 * Builds the check viewer from a real deposit. deposit sends both images Base64-encoded through
 * DepositCheckApi, then reads the new transaction's slug from the server's stored company data.
 * The payments repository then gives the two image slugs. presenter() joins ViewCheckViewModel to
 * CheckFlipPresenter, and the bytes behind the view model's URLs are fetched with the app's own
 * OkHttp client. The last test uses the compose rule to show that Flippable composes both sides at
 * once.
 */
package app.viewcheck

import androidx.lifecycle.SavedStateHandle
import analytics.events2.CheckScreenTracker
import app.checkdeposit.capture.CheckFlipPresenter
import app.checkdeposit.capture.CheckUrlData
import app.core.common.AsyncState
import app.presenter.BackNavigator
import app.ui.flippable.FlipController
import app.ui.flippable.FlipSide
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import bankserver.arr
import bankserver.obj
import bankserver.objects
import bankserver.str
import app.depositcheck2.DepositCheckApi
import com.belrano.data.models.depositcheck.DepositCheckData
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import app.result.DataResult
import sendpayment.payments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import images.ImageUrlFactory
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.test.junit4.createComposeRule
import app.widgets.flippable.Flippable

/** A deposited check's two sides are shown, flipped between, and a missing image ends in the error state. */
@RunWith(RobolectricTestRunner::class)
class ViewCheckTest {

    @get:Rule
    val bank = BankApi()

    @get:Rule
    val compose = createComposeRule()

    private val reporter = RecordingReporter()

    private val navigator = RecordingNavigator()

    /**
     * The three slugs reach the view model through SavedStateHandle. On Dispatchers.Unconfined,
     * work launched by onStart runs on this thread until it first suspends.
     */
    private fun presenter(front: String, back: String, selected: String): Pair<ViewCheckViewModel, CheckFlipPresenter> {
        val viewModel = ViewCheckViewModel(
            CheckScreenTracker(reporter),
            ImageUrlFactory(bank.server.url),
            SavedStateHandle(mapOf("frontImageSlug" to front, "backImageSlug" to back, "initialSelectedSlug" to selected)),
        )
        val presenter = CheckFlipPresenter(CoroutineScope(Dispatchers.Unconfined), viewModel, BackNavigator(navigator), FlipController())
        presenter.onStart()
        return viewModel to presenter
    }

    /**
     * Uses the client behind the app's Retrofit, so its cookie jar and SlugInterceptor apply to
     * the request.
     */
    private fun status(url: String) =
        (bank.retrofit.callFactory() as OkHttpClient).newCall(Request.Builder().url(url).build()).execute().use { it.code }

    /**
     * use closes the response after the body has been read fully.
     */
    private fun image(url: String) =
        (bank.retrofit.callFactory() as OkHttpClient).newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    /** A check deposited as the app sends it; its transaction's slug. */
    private fun deposit(front: ByteArray, back: ByteArray): String = runBlocking {
        val encoder = Base64.getEncoder()
        // Only the two Base64 images matter to the assertions; the other fields are fixed.
        bank.create(DepositCheckApi::class.java).submitDepositCheck(
            DepositCheckData("req-1", 2500, encoder.encodeToString(front), encoder.encodeToString(back), "dda-main", "auto", "auto", "android", "35"),
        )
        // Takes the company's last stored transaction, so it relies on the deposit being appended
        // at the end; !! fails the test if it has no slug.
        bank.server.bank.company("acme").obj("data").arr("transactions").objects().last().str("slug")!!
    }

    @Test
    fun bothSidesLoadAndTheCheckFlipsToTheChosenSide() {
        bank.signIn()
        val front = File("stubs/server/card.png").readBytes()
        val back = File("stubs/server/check.png").readBytes()
        // The transaction's details give the two images in the order the details page shows them: front, then back.
        val images = runBlocking { (bank.payments().getTransactionDetails(deposit(front, back)) as DataResult.Success).value!!.imageDetails!! }
        // The back image is the side selected at start.
        val (viewModel, presenter) = presenter(images[0].objectSlug, images[1].objectSlug, images[1].objectSlug)

        // Each side shows the image that was captured for it.
        val urls = viewModel.progress.value as CheckUrlData
        assertArrayEquals(front, image(urls.frontUrl))
        assertArrayEquals(back, image(urls.backUrl))
        // With the back slug selected at start, events holds 1; the next test, with an empty
        // selected slug, expects 0.
        assertEquals(1, presenter.events.value)

        // setStep(1) turns the flip bridge to BACK and setStep(0) returns it to FRONT.
        presenter.setStep(1)
        assertEquals(FlipSide.BACK, presenter.bridge().side)
        presenter.setStep(0)
        assertEquals(FlipSide.FRONT, presenter.bridge().side)

        // The combined state waits for both sides: one Data leaves it Loading, and the second
        // makes it Data(Unit).
        presenter.bindAction(FlipSide.FRONT, AsyncState.Data(Unit))
        assertTrue(presenter.observeState().value is AsyncState.Loading)
        presenter.bindAction(FlipSide.BACK, AsyncState.Data(Unit))
        assertEquals(AsyncState.Data(Unit), presenter.observeState().value)

        // refresh ends in exactly one pop on the navigator, reached through BackNavigator.
        presenter.refresh()
        assertEquals(1, navigator.pops)
    }

    @Test
    fun anImageTheServerDoesNotHoldEndsInTheErrorState() {
        bank.signIn()
        // The server holds no image for trx-none, so a request to its URL gets 404.
        val (viewModel, presenter) = presenter("trx-none", "trx-none", "")
        val urls = viewModel.progress.value as CheckUrlData
        assertEquals(404, status(urls.frontUrl))
        assertEquals(0, presenter.events.value)

        // One Error side is enough: with the other side Data, the combined state is Error, and
        // CheckScreenTracker passes at least one event to the reporter.
        presenter.bindAction(FlipSide.FRONT, AsyncState.Error(IllegalStateException("404")))
        presenter.bindAction(FlipSide.BACK, AsyncState.Data(Unit))
        assertTrue(presenter.observeState().value is AsyncState.Error)
        assertTrue(reporter.events.isNotEmpty())
    }

    @Test
    fun theCheckKeepsBothSidesComposedSoEachImageLoadsBeforeItIsTurnedTo() {
        val composed = mutableSetOf<FlipSide>()
        val controller = FlipController()
        compose.setContent {
            // SideEffect runs after its side is composed, so the set records each side that was
            // composed without any flip.
            Flippable(front = { SideEffect { composed += FlipSide.FRONT } }, back = { SideEffect { composed += FlipSide.BACK } }, controller = controller, onClick = {})
        }
        compose.waitForIdle()
        // Both sides are present although the controller was never turned.
        assertEquals(setOf(FlipSide.FRONT, FlipSide.BACK), composed)
    }
}
