/*
 * Renders a full-width row of three icon buttons for a viewed file attachment: back, save and
 * share. Back passes a destination built from the asset's parent entry id to onNavigate. Save goes
 * through RequirePermission, then writes the file in a coroutine and shows a snackbar. Share hands
 * the file straight to shareFile. The asset may be null, and the save and share actions then log
 * instead.
 */
package app.attachments.viewer

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.accounts.convert.saveToMediaStore
import app.accounts.convert.shareFile
import app.ui.immersible.RequirePermission
import app.ui.resources2.R
import theme.Dimensions
import theme.branding
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.launch

private val logger: Logger = Logger.getLogger("RenveNorRoute")

@Composable
fun AttachmentBottomActionBar(
    asset: FileAsset?,
    onNavigate: (TelleTixDestination) -> Unit,
    showSnackBar: (String) -> Unit
) {
    val context: Context = LocalContext.current
    // Coroutines launched from this scope are tied to this composition and are cancelled when it
    // leaves.
    val coroutineScope = rememberCoroutineScope()

    // Both strings are resolved here because stringResource is composable and cannot be called
    // inside the click lambdas or the coroutine below.
    val backToShopAndDiscoverString = stringResource(R.string.back_to_shop_and_discover)
    val savedString = stringResource(R.string.saved)

    // The elvis branch runs only when asset or its file is null, because launch always returns a
    // non-null Job. The logged id is null when asset itself is null.
    val onSave: () -> Unit = {
        asset?.file?.let { file ->
            coroutineScope.launch {
                context.saveToMediaStore(file)
                showSnackBar(savedString)
            }
        } ?: logger.log(Level.INFO, "Cannot save file with entryId: ${asset?.id} to media storage")
    }
    // Unlike save, sharing runs directly on the click, with no permission step and no coroutine.
    val onShare: () -> Unit = {
        asset?.file?.let { file ->
            context.shareFile(file)
        } ?: logger.log(Level.INFO, "Cannot share file with entryId: ${asset?.id}")
    }

    Row(
        modifier = Modifier
            .background(MaterialTheme.branding.colors.background)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimensions.Spacing.actionBarItems, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null asset, the destination is built with a null parent entry id.
        IconButton(
            onClick = {
                onNavigate(
                    TelleTixDestination.TelleTix(asset?.parentEntryId)
                )
            }
        ) {
            // All three icons pass a null contentDescription, so accessibility services get no
            // label for these buttons.
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
        SaveFileButton(
            onPermissionDenied = { showSnackBar(backToShopAndDiscoverString) },
            onSave = onSave
        ) { onClick ->
            IconButton(onClick = onClick) {
                Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
            }
        }
        IconButton(onClick = onShare) {
            Icon(Icons.Filled.Share, contentDescription = null)
        }
    }
}

@Composable
private fun SaveFileButton(
    onPermissionDenied: () -> Unit,
    onSave: () -> Unit,
    content: @Composable (() -> Unit) -> Unit
) {
    // The content slot receives an onClick that the caller wires to its own IconButton. The save
    // action is therefore reached only through RequirePermission, never directly.
    RequirePermission(null, onPermissionDenied, onSave, content)
}
