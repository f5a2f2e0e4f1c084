/*
 * Shares one composable lambda that draws the close icon, used as the header's close-button
 * content.
 */
package ui.modal

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import app.R
import androidx.compose.ui.res.painterResource

object HeaderComposables {

 val headerLambda: @Composable () -> Unit = {
      Image(painterResource(R.drawable.ic_cancel_bottom_sheet), "")
 }

}
