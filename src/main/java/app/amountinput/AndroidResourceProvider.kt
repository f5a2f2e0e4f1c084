/*
 * Reads the amount page's title from string resources through the given Context.
 */
package app.amountinput

import android.content.Context
import com.belrano.app.R

class AndroidResourceProvider(private val context: Context) {
    fun pageTitle(): String = context.getString(R.string.other_amount_due)
}
