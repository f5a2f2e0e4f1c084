/*
 * Shows a bottom sheet offering camera, gallery and PDF sources, and reports the chosen files
 * through onClick. The gallery, camera and PDF launchers are registered up front, and each copies
 * its returned URIs into the cache through contract.uriToTempFile. Each launcher wraps its result
 * in PickedFiles, or passes null when nothing came back. One row is drawn per FilePickerOption
 * entry, and tapping a row starts the matching launcher. The contract's availability flow is
 * collected as state, and its current value is handed to the camera launcher.
 */
package filepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.files.DocumentFormat
import app.files.picker.PickedFiles
import app.locals.Palette
import app.support.StringResources
import app.util.isNotEmpty
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import com.belrano.app.R

@Composable
internal fun FilePickerModalBottomSheet(
    modifier: Modifier = Modifier,
    key: String,
    title: String,
    checkCameraPermission: () -> Boolean,
    onClick: (PickedFiles?) -> Unit,
    contract: FilePickerContract = hiltViewModel<FilePickerViewModel>(),
) {
    // Holds whatever the contract currently emits; with FilePickerViewModel this is false until
    // its init coroutine has finished its check.
    val isValvoNoEnabled = contract.availability.collectAsState()

    val galleryLauncher =
        rememberPickMultiImageLauncher(contract::uriToTempFile) { files ->
            onClick(files.takeIf { it.isNotEmpty() }?.let { PickedFiles.Multiple(it) })
        }

    val cameraLauncher =
        rememberTakePictureCameraLauncher(isValvoNoEnabled.value, contract::uriToTempFile) { file ->
            onClick(file?.let { PickedFiles.Single(it, DocumentFormat.JPEG) })
        }

    val pdfLauncher =
        rememberPickPdfLauncher(contract::uriToTempFile) { file ->
            onClick(file?.let { PickedFiles.Single(it, DocumentFormat.PDF) })
        }

    Column(
        modifier =
            Modifier
                .testTag(key)
                .clip(
                    shape =
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                        ),
                )
                .background(Palette.background)
                .padding(16.dp)
                .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .testTag(StringResources.string(R.string.qa_choose_image_source)),
            style = MaterialTheme.typography.h6.copy(color = Palette.text),
        )
        Divider(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = Palette.divider,
            thickness = 1.dp,
            startIndent = 0.dp,
        )
        FilePickerOption.entries.forEachIndexed { index, option ->
            listItemView(
                key = "${key}_$index",
                text = TextSpec.TitleText(StringResources.string(option.title)),
                leadingAccessory = ListItemAccessory.Resource(imageId = option.icon),
                padding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
                onClick = {
                    when (option) {
                        // When the permission check returns false, no launcher starts and onClick
                        // is not called, so this tap produces no result at all.
                        FilePickerOption.CAMERA -> if (checkCameraPermission()) cameraLauncher.launch()
                        FilePickerOption.GALLERY -> galleryLauncher.launch()
                        FilePickerOption.PDF -> pdfLauncher.launch()
                    }
                },
            )
        }
    }
}
