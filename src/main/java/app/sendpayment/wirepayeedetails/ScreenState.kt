/*
 * Screen content built from a payee: title, subtitle, three multiple-choice questions and one
 * free-text question.
 */
package app.sendpayment.wirepayeedetails

data class ScreenState(
    val title: String,
    val subTitle: String,
    val lengthOfRelationship: Question.MultipleChoice,
    val relationshipToPayee: Question.MultipleChoice,
    val expectedFrequencyOfPayments: Question.MultipleChoice,
    val maxPaymentAmountExpected: Question.FreeText,
)
