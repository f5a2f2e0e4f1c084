/*
 * Holds a composable lambda that only calls Loader with default arguments.
 */
package app.ui.payment

import androidx.compose.runtime.Composable
import belrano.widgets.loading.BVLoader as Loader

object RequirementsComposables {

    /**
     * Stored once in the object, so every caller reuses this lambda.
     */
    val content: @Composable () -> Unit = { Loader() }
}
