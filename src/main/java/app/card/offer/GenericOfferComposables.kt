/*
 * Holds two composable lambdas: one shows only a loader, the other renders the offer view with
 * sample preview data.
 */
package app.card.offer

import androidx.compose.runtime.Composable
import belrano.widgets.loading.BVLoader as Loader

object GenericOfferComposables {

  val offerComposable = @Composable {
    Loader()
  }

  val previewComposable = @Composable {
    GenericOfferView(GenericOfferPreviewViewModel())
  }
}
