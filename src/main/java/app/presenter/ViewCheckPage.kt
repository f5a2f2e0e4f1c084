package app.presenter

import S.j0_2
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
import app.R
import app.extensions.orZero
import app.model.CheckImageUrls
import app.ui.base.PresenterPage
import app.ui.error.ErrorView
import app.ui.error.model.ErrorContent
import app.ui.scaffold.LoadingOverlay
import app.ui.scaffold.PageScaffold
import app.ui.topbar.TopBar
import app.ui.topbar.TopBarNavigation
import app.utils.BVState
import app.utils.isSuccess
import app.utils.rawText
import app.utils.resourceText
import app.widgets.flippable.Flippable
import app.widgets.flippable.FlippableController
import app.widgets.flippable.FlippableState
import app.widgets.search.SearchViewItem
import app.widgets.search.SearchViewOpt
import coil.compose.SubcomposeAsyncImage

/** 支票檢視頁：顯示支票正反面影像。 */
@Composable
fun ViewCheckPage(presenter: ViewCheckPresenter) {
    val context = LocalContext.current
    val viewState = presenter.imageUrls().collectAsState()
    val bvState = presenter.imageState().collectAsState()
    val validationEvent = presenter.selectedSurface().collectAsState()

    // System back and the top bar's back arrow both end in presenter.backClicked.
    BackHandler(onBack = { presenter.backClicked() })

    // 顯示期間強制橫向，離開時還原原本的方向
    DisposableEffect(Unit) {
        // The key is Unit, so this runs once per entry into composition, not on every
        // recomposition.
        val activity = findActivityOrNull(context)
        activity?.let {
            val originalOrientation = it.requestedOrientation
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // The orientation read on entry is put back when the page leaves composition. With no
            // Activity found, nothing is changed and disposal does nothing.
            onDispose { it.requestedOrientation = originalOrientation }
        } ?: onDispose { }
    }

    PresenterPage(presenter, false) {
        PageScaffold(
            modifier = j0_2.b(Modifier.fillMaxSize()),
            appBar = {
                TopBar(
                    rawText(""),
                    R.string.Title_ViewCheck,
                    TopBarNavigation.Back(
                        onClick = { presenter.backClicked() },
                    )
                )
            },
            body = {
                if (viewStateOf(viewState) != CheckImageUrls.EMPTY) {

                    // Content is skipped while the URLs equal EMPTY. The loading and error
                    // overlays below still render.
                    screenContent(
                        viewStateOf(viewState),
                        bvStateOf(bvState),
                        presenter.flippableController(),
                        messageResOf(validationEvent),
                        presenter::onSurfaceFlipped,
                        presenter::onSurfaceSelected,
                        presenter::onImageStateChanges
                    )
                }
                // 依影像狀態疊加載入中或錯誤畫面
                when (bvStateOf(bvState)) {
                    is BVState.Loading -> {
                        // The overlay is declared after the content, so it draws on top of it.
                        LoadingOverlay { }
                    }

                    is BVState.Error -> {
                        showError(
                            onBackClick = presenter::backClicked
                        )
                    }

                    else -> {
                    }
                }
            },
        )

    }
}

private fun viewStateOf(state: State<CheckImageUrls>): CheckImageUrls = state.value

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
    onImageState: (FlippableState, BVState<*>) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // A click on the card calls the lambda passed as onBack, which this page binds to
        // presenter::onSurfaceFlipped.
        Flippable(
            front = { showCheckImage(bv, FlippableState.FRONT, urls.frontUrl, stringResource(R.string.String_1), onImageState) },
            back = { showCheckImage(bv, FlippableState.BACK, urls.backUrl, stringResource(R.string.String_1), onImageState) },
            controller = flip,
            onClick = { onBack() }
        )

        // The surface selector appears only after a successful load.
        if (bv is BVState.Success) {
            Box(modifier = Modifier.padding(16.dp).size(200.dp).align(Alignment.BottomEnd)) {
                // A null progress goes through orZero before it is used as the default label. The
                // click passes only the selected value on to onStep.
                SearchViewOpt(
                    searchViews = listOf(
                        SearchViewItem(stringResource(R.string.String_10), R.string.String_3),
                        SearchViewItem(stringResource(R.string.String_11), R.string.String_2),
                    ),
                    defaultLabel = progress.orZero(),
                    onClick = { _, sel -> onStep(sel) }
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
    onStateChange: (FlippableState, BVState<*>) -> Unit,
) {
    // Each face reports its loading, success and error events tagged with its own side, so the
    // presenter can tell which face changed.
    SubcomposeAsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 32.dp, end = 32.dp, bottom = 48.dp),
        success = { result ->
            // 狀態標記為成功後才繪製影像
            if (isSuccess(state)) {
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
            onStateChange(side, BVState.Success(Unit))
        },
        onError = {
            onStateChange(side, BVState.Error(it.result.throwable))
        }
    )
}

/** 錯誤畫面 */
@Composable
private fun showError(onBackClick: () -> Unit) {


    ErrorView(ErrorContent(message = resourceText(R.string.ErrorMsg_ExitThenBack)), onBack = onBackClick)

}

/** 從 Context 沿著 ContextWrapper 往上找出所屬的 Activity。 */
private fun findActivityOrNull(context: android.content.Context): android.app.Activity? {
    var current = context
    // This stops at the first Activity. It returns null at a context that is neither an Activity
    // nor a ContextWrapper.
    while (true) {
        when (current) {
            is android.app.Activity -> return current
            is android.content.ContextWrapper -> current = current.baseContext
            else -> return null
        }
    }
}
