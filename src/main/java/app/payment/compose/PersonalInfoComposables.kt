/*
 * Holds a reassignable composable for personal info that shows a loading indicator by default.
 */
package app.payment.compose

import androidx.compose.runtime.Composable
import belrano.widgets.loading.BVLoader as Loader

object PersonalInfoComposables {
    var personalInfoLambda: @Composable () -> Unit = {
        Loader()
    }
}
