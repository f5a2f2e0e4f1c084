/*
 * Builds the check-deposit screen in Compose. It collects seven state flows from the presenter and
 * renders either a product-state view or the deposit form, and it turns every user action into a
 * presenter call. The form has an account picker, an amount field with limit text under it, two
 * scan tiles for the two sides of the check, and a submit button. The scanner launcher is created
 * during composition and handed to the presenter through setListener, and each scan result comes
 * back through showScanResult. Two dialogs are composed after the page, outside BasePage.
 */
package app.accounts.nav

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.appbar.AppRouter
import app.appbar.MainPageAppBar
import app.widgets.ListSelector
import app.core.common.AsyncState
import app.core.common.TextSource
import app.core.common.errorOrNull
import app.core.common.isError
import app.core.common.ofResource
import app.dialog.DialogView
import app.locals.ButtonShapes
import app.locals.Palette
import ui.productstate.ProductStateView
import app.support.string as stringRes
import app.support.setTestKey as testTagRes
import app.support.StringResources.textUnitResource as textSizeRes
import app.ui.amount.amountEditText
import app.ui.base.basePage as BasePage
import widgets.text.SubtitleText as BodyText
import widgets.text.SubtitleText as CaptionText
import widgets.text.SubtitleText as IconLabel
import belrano.widgets.loading.BVLoader
import app.widgets.button.ProgressButton
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import app.capture2.logDebug
import ui.appbar.BVAppBarInfo as AppBarInfo
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffoldNested
import widgets.ScaffoldInsets as ProgressState
import com.belrano.app.R

/**
 * showBackButton picks the back-arrow title bar over the main-page app bar. It also turns on the
 * slide-in animation and the Idle height mode. mainPageAppBarRouter is used only when
 * showBackButton is false, and onCreate is passed straight to BasePage.
 */
@Composable
fun DepositCheckPage(
    presenter: ScannerView,
    mainPageAppBarRouter: AppRouter,
    showBackButton: Boolean,
    onCreate: () -> Unit
) {
    // Each flow is collected as Compose state, so any new emission recomposes the page. The local
    // names describe what each value feeds on screen. scanFlow drives the product-state view and
    // documentTypeFlow the account list. flashFlow feeds the limit text and feedbackFlow the
    // per-side image errors. cameraFlow and progressFlow feed the two dialogs, and timerFlow feeds
    // the selected account and both scanned bitmaps.
    val productState by presenter.scanFlow.collectAsState()
    val accounts by presenter.documentTypeFlow.collectAsState()
    val amountLimits by presenter.flashFlow.collectAsState()
    val imageErrors by presenter.feedbackFlow.collectAsState()
    val errorDialog by presenter.cameraFlow.collectAsState()
    val confirmDialog by presenter.progressFlow.collectAsState()
    val depositData by presenter.timerFlow.collectAsState()

    // System back calls presenter.refresh(). The title bar's back action and the error dialog's
    // second callback call it too, so all three exits end in the same call.
    BackHandler { presenter.refresh() }
    // The launcher is created on every composition, not inside a branch, and every result it
    // delivers goes straight to presenter.showScanResult.
    val scannerLauncher = rememberLauncherForActivityResult(ScannerActivityResultContract()) { scanResult ->
        presenter.showScanResult(scanResult)
    }
    // Keyed on the launcher, so setListener runs once and runs again only if a new launcher
    // instance appears.
    LaunchedEffect(scannerLauncher) { presenter.setListener(scannerLauncher) }

    BasePage(
        presenter = presenter,
        useSlideInAnim = showBackButton,
        onCreate = onCreate
    ) {
        // Both values are shared below. The focus manager lets the tap-to-dismiss box, the account
        // selector and both scan tiles clear focus from the amount field. The remembered
        // interaction source keeps one instance across recompositions.
        val focusManager = LocalFocusManager.current
        val interactionSource = remember { MutableInteractionSource() }
        InsetScaffoldNested(
            modifier = Modifier.systemBarsPadding().imePadding().fillMaxSize(),
            topBar = {
                Column {
                    // In back mode the title bar's back action calls refresh. Otherwise the
                    // main-page bar uses the router and reuses the title string as its screen tag.
                    if (showBackButton) {
                        BVAppBar(
                            ofResource(R.string.deposit_check_info),
                            R.string.deposit_check_title,
                            ClickAction.BackAction { presenter.refresh() }
                        )
                    } else {
                        MainPageAppBar(
                            screenTag = stringRes(R.string.deposit_check_title),
                            appBarInfo = AppBarInfo(R.string.deposit_check_title, ofResource(R.string.deposit_check_info)),
                            router = mainPageAppBarRouter
                        )
                    }
                }
            },
            heightMode = if (showBackButton) ProgressState.Idle else ProgressState.ReCalculate,
            content = {
                productState?.let {
                    // A non-null productState shows this view instead of the form, because the
                    // form below is composed only when productState is null.
                    ProductStateView(Modifier.padding(horizontal = 16.dp), it)
                }
                if (productState == null) {
                    // Tapping outside the inputs clears the focus without a ripple
                    Box(
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) { focusManager.clearFocus(true) }
                    ) {
                        // Inside verticalScroll the column is measured with unbounded height and
                        // wraps its children. That leaves SpaceBetween no spare space to hand out,
                        // so the explicit spacers set the gaps.
                        Column(
                            modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp, vertical = 24.dp),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The selector appears only once account data exists. The selected
                            // item is found by matching ids against depositData.accountId. If
                            // depositData is null or no id matches, item is null and the hint
                            // shows. An error message can show alongside the list, and choosing an
                            // entry sends only its id to presenter.showMessage.
                            accounts.data?.let { accountList ->
                                val selectedItem = accountList.firstOrNull { it.id == depositData?.accountId }
                                ListSelector(
                                    items = accountList,
                                    title = stringRes(R.string.deposit_check_select_account),
                                    key = stringRes(R.string.deposit_check_to_account),
                                    label = ofResource(R.string.deposit_check_to_account),
                                    message = accounts.errorOrNull()?.message,
                                    item = selectedItem,
                                    hint = stringRes(R.string.deposit_check_account_placeholder),
                                    focusManager = focusManager,
                                    onSelected = { presenter.showMessage(it.id) }
                                )
                                Spacer(Modifier.height(24.dp))
                            }

                            // Each edit is logged and forwarded to presenter.updateCountdown.
                            // Focus changes send the focus flag and the current amount together to
                            // presenter.onCaptureFinished. The field's error text comes from
                            // amountLimits, the same state that fills the limit lines below.
                            amountEditText(
                                label = stringRes(R.string.deposit_check_title),
                                inputConfig = presenter.navigator,
                                error = amountLimits.errorOrNull()?.message,
                                onValueChanged = {
                                    logDebug("onValueChanged $it")
                                    presenter.updateCountdown(it)
                                },
                                onFocusChanged = { focused, amount ->
                                    presenter.onCaptureFinished(focused, amount)
                                },
                                showCurrency = true
                            )
                            Spacer(Modifier.height(4.dp))
                            // The 36dp minimum height keeps some room reserved whether the box
                            // holds the loader, the two limit lines or nothing. Loading is checked
                            // first, so while amountLimits is Loading only the spinner shows,
                            // whatever its data. Otherwise the lines appear whenever data is
                            // non-null, and the box stays empty when data is null.
                            Box(
                                modifier = Modifier.defaultMinSize(minHeight = 36.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                if (amountLimits is AsyncState.Loading) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        BVLoader(loaderSize = 25.dp)
                                    }
                                } else if (amountLimits.data != null) {
                                    Column(
                                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                                    ) {
                                        // The color is chosen once for both lines, so they always
                                        // match. They are red when amountLimits is an error state
                                        // that still carries data, and gray otherwise.
                                        val color = if (amountLimits.isError()) Palette.errorRed else Palette.textGray
                                        BodyText(
                                            modifier = Modifier.testTagRes(R.string.deposit_check_limits_tag),
                                            text = amountLimits.data!!.monthLimitText,
                                            fontSize = 12.sp,
                                            color = color
                                        )
                                        BodyText(
                                            modifier = Modifier.testTagRes(R.string.deposit_check_caption_tag),
                                            text = amountLimits.data!!.remainingLimitText,
                                            fontSize = 12.sp,
                                            color = color
                                        )
                                    }
                                }
                            }
                            Spacer(Modifier.height(28.dp))
                            // Both tiles have weight 1f, so they split the row width left after
                            // the 16dp spacer equally. A tap asks showResultDetail for the scanner
                            // mode of that side and then drops focus from the amount field.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                ScannedImage(
                                    R.string.deposit_check_front,
                                    R.string.deposit_check_front_description,
                                    imageErrors.frontImageError,
                                    depositData?.frontImage,
                                    ScannedImageTags.Front,
                                    Modifier.weight(1f)
                                ) {
                                    presenter.showResultDetail(ScannerActivityResultContract.ScannerMode.CHECK_FRONT)
                                    focusManager.clearFocus(true)
                                }
                                Spacer(Modifier.width(16.dp))
                                ScannedImage(
                                    R.string.deposit_check_back,
                                    R.string.deposit_check_back_description,
                                    imageErrors.backImageError,
                                    depositData?.backImage,
                                    ScannedImageTags.Back,
                                    Modifier.weight(1f)
                                ) {
                                    presenter.showResultDetail(ScannerActivityResultContract.ScannerMode.CHECK_BACK)
                                    focusManager.clearFocus(true)
                                }
                            }
                            Spacer(Modifier.height(16.dp))
                            BodyText(
                                modifier = Modifier.testTagRes(R.string.deposit_check_body_tag),
                                text = stringResource(R.string.deposit_check_limits),
                                fontSize = 12.sp,
                                color = Palette.textGray
                            )
                            Spacer(Modifier.height(24.dp))
                            // Submitting calls presenter.setTorchEnabled(false). No enabled or
                            // loading flag is passed to the button here.
                            ProgressButton(
                                text = ofResource(R.string.deposit_check_submit),
                                onClick = { presenter.setTorchEnabled(false) },
                                testTag = stringRes(R.string.deposit_check_button_tag)
                            )
                        }
                    }
                }
            }
        )
    }

    // The error dialog wires its first callback to onCancel and its second to refresh, the same
    // call used by back navigation.
    DialogView(
        errorDialog,
        { presenter.onCancel() },
        { presenter.refresh() }
    )
    // Each of the three callbacks passes the dialog's current state value back to the presenter,
    // so the presenter gets the dialog instance being acted on.
    DialogView(
        confirmDialog,
        { presenter.hideDialog(confirmDialog) },
        { presenter.showDialog(confirmDialog) },
        { presenter.showBottomSheet(confirmDialog) }
    )
}

/**
 * Draws one side of the check: a bold title, a tile that shows either the scanned bitmap with a
 * hint strip or a placeholder, and an optional error line. A null or empty error leaves the title
 * gray and the border transparent. Any non-empty text turns both red and shows the message under
 * the tile.
 */
@Composable
private fun ScannedImage(
    titleRes: Int,
    hintRes: Int,
    error: String?,
    image: Bitmap?,
    tags: ScannedImageTags,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.testTagRes(tags.titleTag),
            color = if (!error.isNullOrEmpty()) Palette.errorRed else Palette.textGray,
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.height(8.dp))
        // Modifier order matters here. Clip comes before clickable, so the ripple is cut to the
        // 5dp corners. The border wraps the white background and is drawn over it. aspectRatio
        // 1.777f sets height to width divided by 1.777, so a 160dp-wide tile is about 90dp tall.
        Box(
            modifier = Modifier
                .testTagRes(tags.imageTag)
                .clip(RoundedCornerShape(5.dp))
                .clickable { onClick() }
                .border(
                    2.dp,
                    if (!error.isNullOrEmpty()) Palette.errorRed else Color.Transparent,
                    RoundedCornerShape(5.dp)
                )
                .background(Color.White)
                .fillMaxWidth()
                .aspectRatio(1.777f)
        ) {
            // The Row is declared after the Image in the same Box and aligned to BottomCenter, so
            // it is drawn over the lower edge of the photo.
            image?.let {
                Image(bitmap = it.asImageBitmap(), contentDescription = "")
                // Darkened strip at the bottom so the hint stays readable over the photo
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Palette.black.copy(alpha = 0.5f))
                            )
                        )
                        .padding(5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painterResource(R.drawable.ic_deposit_check_info),
                        "",
                        Modifier.testTagRes(tags.iconTag).size(16.dp),
                        tint = Palette.white
                    )
                    IconLabel(
                        modifier = Modifier.testTagRes(tags.hintTag).padding(start = 5.dp),
                        text = stringRes(hintRes),
                        fontSize = textSizeRes(R.dimen.text_size_body),
                        color = Palette.white
                    )
                }
            } ?: run {
                // No image scanned yet: show a placeholder
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painterResource(R.drawable.ic_deposit_check_info),
                        "",
                        Modifier.testTagRes(tags.iconTag).size(32.dp),
                        tint = Palette.textGray
                    )
                    CaptionText(
                        text = stringResource(R.string.deposit_check_caption),
                        modifier = Modifier.testTagRes(tags.placeholderTag),
                        color = Palette.textGray
                    )
                }
            }
        }
        // The message is composed only when error is non-null. An empty string keeps it in
        // composition but hidden, so a later non-empty value animates in. Going from text straight
        // to null removes it with no exit animation.
        if (error != null) {
            AnimatedVisibility(visible = error.length > 0) {
                Text(
                    error,
                    Modifier.testTagRes(tags.errorTag).padding(top = 8.dp),
                    style = TextStyle(
                        color = Palette.errorRed,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = ButtonShapes.shapes
                    )
                )
            }
        }
    }
}
