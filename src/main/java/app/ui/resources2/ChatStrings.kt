package app.ui.resources2

import com.belrano.app.R

/** String resources of the chat screens' titles. */
object ChatStrings {
    /** The pre-chat form's title. */
    val titleRes = R.string.smi_start_stage_title
}
