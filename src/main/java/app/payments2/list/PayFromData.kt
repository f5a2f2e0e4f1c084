/*
 * Holds a display label and optional drawable resource for a payment source.
 */
package app.payments2.list

import androidx.annotation.DrawableRes

data class PayFromData(val text: String, @DrawableRes val image:Int?)
