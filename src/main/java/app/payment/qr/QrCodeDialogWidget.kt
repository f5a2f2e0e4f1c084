/*
 * Shows a payment link as a QR code with copy, share and download buttons below it.
 * QrCodeDialogWidget asks the view model to generate the code for the given args, collects qrState
 * and crossfades the result inside a fixed-size box. Download takes a round trip: the button calls
 * prepareDownload, resultFlow then delivers view data, the widget renders it off-screen to a
 * bitmap and passes it to saveQrImage, and savedEventFlow shows a toast. Copy and share skip the
 * view model and act on the args url through context helpers.
 */
package app.payment.qr

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.belrano.app.R
import app.core.common.AsyncState
import androidx.compose.ui.res.stringResource
import app.locals.Palette as AppColors
import app.support.collectEffect
import app.support.copyToClipboard
import app.support.renderViewToBitmap
import app.support.setTestKey as testTagRes
import app.support.shareText
import app.ui.resources.dpToPx
import widgets.text.Text

/**
 * Each control takes weight(1f) in the row, so the three buttons split the width equally, a third
 * each. Test tags are given as string resource ids and applied through testTagRes.
 */
@Composable
private fun RowScope.Control(
    onClick: () -> Unit,
    iconRes: Int,
    labelRes: Int,
    iconTestTag: Int,
    labelTestTag: Int
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .testTagRes(iconTestTag)
                .size(48.dp)
                .background(AppColors.surface, CircleShape)
                .border(1.dp, AppColors.outline, CircleShape)
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = ""
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = stringResource(labelRes),
            modifier = Modifier.testTagRes(labelTestTag),
            color = AppColors.onSurface,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
private fun PaymentLinkControls(
    onShare: () -> Unit,
    onCopy: () -> Unit,
    onDownload: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left to right the buttons are copy, share, download, which differs from the order of the
        // parameters.
        Control(
            onClick = onCopy,
            iconRes = R.drawable.ic_copy,
            labelRes = R.string.qr_copy_button,
            iconTestTag = R.string.qr_copy_button_tag,
            labelTestTag = R.string.qr_copy_text_tag
        )
        Control(
            onClick = onShare,
            iconRes = R.drawable.ic_share,
            labelRes = R.string.qr_share_button,
            iconTestTag = R.string.qr_share_button_tag,
            labelTestTag = R.string.qr_share_text_tag
        )
        Control(
            onClick = onDownload,
            iconRes = R.drawable.ic_download,
            labelRes = R.string.qr_download_button,
            iconTestTag = R.string.qr_download_button_tag,
            labelTestTag = R.string.qr_download_text_tag
        )
    }
}

@Composable
private fun QRCodeContent(state: AsyncState<*>) {
    // The 196dp box minus 8dp padding on each side leaves 196 - 2 * 8 = 180dp for the code. This
    // matches the 180dp size the widget converts to pixels for generation.
    Box(
        modifier = Modifier
            .size(196.dp)
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(8.dp), clip = true)
            .background(AppColors.surface, RoundedCornerShape(8.dp))
            .border(1.dp, AppColors.border, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Crossfade animates whenever a different AsyncState value arrives. qrContent decides what
        // each state draws.
        Crossfade(targetState = state) {
            QrCodeDialogComposables.qrContent(it)
        }
    }
}

@Composable
fun QrCodeDialogWidget(
    args: PaymentLinkArgs,
    viewModel: PaymentQrViewModel = hiltViewModel<PaymentQrViewModel>()
) {
    val context = LocalContext.current
    // The QR is generated in pixels, so the 180dp inner area is converted using the current
    // density.
    val size = dpToPx(180.dp)
    val qrContent by viewModel.qrState.collectAsState()

    // Renders the QR view off-screen so it can be saved as an image
    viewModel.resultFlow.collectEffect { viewData ->
        val view = QRDownloadWidgetView(context)
        // Data is set before rendering so the captured bitmap contains the payment details. A view
        // that was never attached would otherwise render empty.
        view.setData(viewData)
        val bitmap = renderViewToBitmap(context, view)
        viewModel.saveQrImage(bitmap)
    }

    // Fires only after the view model reports the image as saved, not when download is pressed.
    viewModel.savedEventFlow.collectEffect {
        Toast.makeText(context, R.string.qr_save_success_message, Toast.LENGTH_LONG).show()
    }

    // Keyed on args, so generation runs on first composition and again only when args change. A
    // key change cancels the previous effect's coroutine before starting a new one.
    LaunchedEffect(args) {
        viewModel.generateQr(args, size)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.surface)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        QRCodeContent(qrContent)
        Spacer(modifier = Modifier.height(24.dp))
        PaymentLinkControls(
            onShare = { args.share(context) },
            onCopy = { args.copy(context) },
            onDownload = { viewModel.prepareDownload() }
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * The clip label comes from a string resource and the clip text is the raw url. Nothing else from
 * the args is copied.
 */
private fun PaymentLinkArgs.copy(context: Context) {
    val label = context.getString(R.string.settings_app_id_primary)
    context.copyToClipboard(label, url)
}

/**
 * Only the url is shared, with no accompanying text.
 */
private fun PaymentLinkArgs.share(context: Context) {
    context.shareText(url)
}
