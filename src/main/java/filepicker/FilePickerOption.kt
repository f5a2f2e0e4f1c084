package filepicker

import com.belrano.app.R

/**
 * The sources the file picker sheet offers, in the order shown.
 */
enum class FilePickerOption(val title: Int, val icon: Int) {
    CAMERA(R.string.file_picker_camera, R.drawable.ic_camera),
    GALLERY(R.string.file_picker_gallery, R.drawable.ic_file_picker_gallery),
    PDF(R.string.file_picker_pdf, R.drawable.ic_file_picker_pdf),
}
