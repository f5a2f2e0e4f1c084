/*
 * Navigation callbacks for the offer screen; only pop has no empty default body.
 */
package app.card.offer

public interface GenericOfferRouter {
  public fun openUrl(url: String) {
  }

  public fun onTermsClicked() {
  }

  public fun onClose() {
  }

  public fun pop(): Unit
}
