/*
 * Shows a check's front and back images on a flippable card and holds the screen in landscape
 * while the page is visible. ViewCheckPage collects three presenter flows and passes plain values
 * and method references to screenContent, which renders each side through showCheckImage. Each
 * side reports its image load result through presenter::bindAction, and the presenter's state
 * decides whether images are drawn, whether the toggle appears, and whether a loading or error
 * overlay is shown. System back, the top bar back action and the error view all call
 * presenter.refresh.
 */
package app.presenter

import androidx.compose.foundation.layout.statusBarsPadding
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrano.app.R
import app.util.orZero
import app.checkdeposit.capture.CheckUrlData as CheckImageUrls
import app.ui.base.basePage as PresenterPage
import app.error2.ErrorView
import app.error2.ErrorState as ErrorContent
import belrano.widgets.loading.BVLoader as LoadingOverlay
import widgets.InsetScaffold as PageScaffold
import ui.appbar.TitleAppBar as TopBar
import ui.appbar.ClickAction as TopBarNavigation
import app.core.common.AsyncState as BVState
import app.core.common.isData
import app.core.common.ofString
import app.core.common.ofResource as resourceText
import emptystate.EmptyState
import app.widgets.flippable.Flippable
import app.ui.flippable.FlipController as FlippableController
import app.ui.flippable.FlipSide as FlippableState
import app.toggle.ToggleItem as SearchViewItem
import app.toggle.Toggle as SearchViewOpt
import coil.compose.SubcomposeAsyncImage

/** 支票檢視頁：顯示支票正反面影像。 */
@Composable
fun ViewCheckPage(presenter: Presenter<Int?, BVState<Unit>>) {
    val context = LocalContext.current
    // The progress flow is read as check URL data through viewStateOf, and the events value is
    // passed on as the toggle's starting index.
    val viewState = presenter.progress.collectAsState()
    val bvState = presenter.observeState().collectAsState()
    val validationEvent = presenter.events.collectAsState()

    BackHandler(onBack = { presenter.refresh() })

    // 顯示期間強制橫向，離開時還原原本的方向
    DisposableEffect(Unit) {
        // If no Activity is found, the orientation is left alone and an empty onDispose is
        // registered, because a DisposableEffect block must end with an onDispose result.
        val activity = findActivityOrNull(context)
        activity?.let {
            // The orientation is captured before it is overridden, so dispose can put back
            // whatever the caller had set.
            val originalOrientation = it.requestedOrientation
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            onDispose { it.requestedOrientation = originalOrientation }
        } ?: onDispose { }
    }

    PresenterPage(presenter, false) {
        PageScaffold(
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            topBar = {
                TopBar(
                    "".ofString(),
                    R.string.Title_ViewCheck,
                    TopBarNavigation.BackAction { presenter.refresh() }
                )
            },
            content = {
                if (viewStateOf(viewState) != CheckImageUrls.empty) {

                    // This is composed only when real URLs exist. presenter::hide arrives as
                    // onBack and runs when the card is tapped. presenter::bindAction receives the
                    // per-side load results.
                    screenContent(
                        viewStateOf(viewState),
                        bvStateOf(bvState),
                        presenter.bridge(),
                        messageResOf(validationEvent),
                        presenter::hide,
                        presenter::setStep,
                        presenter::bindAction
                    )
                }
                // 依影像狀態疊加載入中或錯誤畫面
                when (bvStateOf(bvState)) {
                    is BVState.Loading -> {
                        LoadingOverlay()
                    }

                    is BVState.Error -> {
                        // The error view's button calls refresh, the same handler as the back
                        // actions.
                        showError(
                            onBackClick = presenter::refresh
                        )
                    }

                    else -> {
                    }
                }
            },
        )

    }
}

/**
 * The safe cast maps any value that is not CheckImageUrls, including null, to
 * CheckImageUrls.empty. The page treats that value as having nothing to show.
 */
private fun viewStateOf(state: State<*>): CheckImageUrls = state.value as? CheckImageUrls ?: CheckImageUrls.empty

private fun bvStateOf(state: State<BVState<*>>): BVState<*> = state.value

private fun messageResOf(state: State<Int?>): Int? = state.value

/** 僅接收資料與 lambda，不持有 presenter。 */
@Composable
private fun screenContent(
    urls: CheckImageUrls,
    bv: BVState<*>,
    flip: FlippableController,
    progress: Int?,
    onBack: () -> Unit,
    onStep: (Int) -> Unit,
    onImageState: (FlippableState, BVState<Unit>) -> Unit,
) {
    // The outer Box lets the toggle be aligned to the bottom-end corner over the full-size card.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Both faces share the same state and callback. The FRONT or BACK tag tells the presenter
        // which side reported.
        Flippable(
            front = { showCheckImage(bv, FlippableState.FRONT, urls.frontUrl, stringResource(R.string.String_1), onImageState) },
            back = { showCheckImage(bv, FlippableState.BACK, urls.backUrl, stringResource(R.string.String_1), onImageState) },
            controller = flip,
            onClick = { onBack() }
        )

        // The toggle appears only once the presenter's state is Data.
        if (bv is BVState.Data) {
            Box(modifier = Modifier.padding(16.dp).size(200.dp).align(Alignment.BottomEnd)) {
                // onSelect ignores its first argument and forwards only the selected value to
                // onStep.
                SearchViewOpt(
                    items = listOf(
                        SearchViewItem(stringResource(R.string.String_10), R.string.String_3),
                        SearchViewItem(stringResource(R.string.String_11), R.string.String_2),
                    ),
                    initialIndex = progress.orZero,
                    onSelect = { _, sel -> onStep(sel) }
                )
            }
        }
    }
}

/** 載入支票單面影像，並回報載入狀態。 */
@Composable
private fun showCheckImage(
    state: BVState<*>,
    side: FlippableState,
    url: String,
    contentDescription: String,
    onStateChange: (FlippableState, BVState<Unit>) -> Unit,
) {
    // Coil's load callbacks report each side's status upward, but the success slot draws only when
    // the presenter state passed in is Data. So after onSuccess reports (FRONT, Data), the image
    // stays blank until that state comes back through recomposition.
    SubcomposeAsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 32.dp, end = 32.dp, bottom = 48.dp),
        success = { result ->
            // 狀態標記為成功後才繪製影像
            if (state.isData()) {
                Image(
                    painter = result.painter,
                    contentDescription = contentDescription,
                )
            }
        },
        onLoading = {
            onStateChange(side, BVState.Loading())
        },
        onSuccess = {
            onStateChange(side, BVState.Data(Unit))
        },
        onError = {
            onStateChange(side, BVState.Error(it.result.throwable))
        }
    )
}

/** 錯誤畫面 */
@Composable
private fun showError(onBackClick: () -> Unit) {


    // The headline and the empty-state tags use the same string resource.
    ErrorView(ErrorContent(headline = resourceText(R.string.ErrorMsg_ExitThenBack), tags = EmptyState.DefaultTags(R.string.ErrorMsg_ExitThenBack)), onClick = onBackClick)

}

/** 從 Context 沿著 ContextWrapper 往上找出所屬的 Activity。 */
private fun findActivityOrNull(context: android.content.Context): android.app.Activity? {
    var current = context
    // The loop unwraps baseContext one level at a time and stops at the first Activity. It returns
    // null when it reaches a context that is neither an Activity nor a ContextWrapper.
    while (true) {
        when (current) {
            is android.app.Activity -> return current
            is android.content.ContextWrapper -> current = current.baseContext
            else -> return null
        }
    }
}
