/*
 * Pairs deposit parameters with a back image bitmap that may be null.
 */
package app.depositcheck

import android.graphics.Bitmap
import com.belrano.app.ui.pages.depositcheck.shared.DepositParams

data class EndorseState(
    val depositParams: DepositParams,
    val backImageBitmap: Bitmap?
)
