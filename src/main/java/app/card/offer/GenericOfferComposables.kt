package app.card.offer

import androidx.compose.runtime.Composable
import app.widgets.loading.Loader

object GenericOfferComposables {

  val offerComposable = @Composable {
    Loader()
  }

  /**
   * Renders the offer content with fixed sample data instead of a live presenter.
   */
  val previewComposable = @Composable {
    GenericOfferView.Content(GenericOfferPreviewViewModel())
  }
}
