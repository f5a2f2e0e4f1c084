/*
 * Lists the card screen destinations or actions as singleton objects. The card-issuing steps sit
 * under the sealed CardIssueStep, so code can match them as one group or one at a time.
 */
package app.card.incident

sealed class CardScreenAction {

  data object CreditCardList : CardScreenAction()
  data object DebitCardList : CardScreenAction()
  data object DebitCard : CardScreenAction()
  data object ConfirmPin : CardScreenAction()
  data object Pin : CardScreenAction()

  sealed class CardIssueStep : CardScreenAction() {
    data object CardType : CardIssueStep()
    data object CalleRo : CardIssueStep()
    data object Cardholder : CardIssueStep()
    data object CompleteProfileSelection : CardIssueStep()
    data object CompleteProfileForm : CardIssueStep()
    data object CardIssueConfirmation : CardIssueStep()
  }

  data object Activate : CardScreenAction()
  data object Lost : CardScreenAction()
  data object Stolen : CardScreenAction()
  data object Damaged : CardScreenAction()
}
