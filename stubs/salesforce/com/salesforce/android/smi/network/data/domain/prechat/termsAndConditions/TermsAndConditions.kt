// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions

import android.text.SpannableString
import androidx.core.text.HtmlCompat
import com.salesforce.android.smi.network.data.domain.prechat.FormField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType

class TermsAndConditions(
    val name: String,
    val text: String?,
    val id: String,
    val isTermsAndConditionsEnabled: Boolean? = null,
    val isTermsAndConditionsRequired: Boolean? = null
) : FormField {
    var checked: Boolean = false

    override var userInput: String
        get() = checked.toString()
        set(value) {
            checked = value == "true"
        }

    override var errorType: PreChatErrorType = PreChatErrorType.None

    val spannableString: SpannableString?
        get() = text?.let { SpannableString(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)) }

    override fun validate(): PreChatErrorType =
        if (isTermsAndConditionsRequired == true && !checked) PreChatErrorType.RequiresTermsAccepted
        else PreChatErrorType.None
}
