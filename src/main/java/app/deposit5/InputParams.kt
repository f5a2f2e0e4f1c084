/*
 * Bundles deposit amount and account id with optional front and back bitmaps.
 */
package app.deposit5

import android.graphics.Bitmap

data class InputParams(
    val amount: Long,
    val accountId: String,
    val frontImage: Bitmap?,
    val backImage: Bitmap?
)
