package app.chatui

import androidx.annotation.StringRes
import com.belrano.app.R

/** The titles of the chat screens' top bars. */
enum class ScreenTitle(@StringRes val titleRes: Int) {
    TelleTix(R.string.smi_telletix_title),
}
