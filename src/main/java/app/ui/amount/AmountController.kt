package app.ui.amount

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds the digits typed into an amount field, in cents, so a presenter can clear the field.
 */
class AmountController {
    var text by mutableStateOf("")

    val cents: Long get() = text.toLongOrNull() ?: 0L

    fun clear() {
        text = ""
    }
}
