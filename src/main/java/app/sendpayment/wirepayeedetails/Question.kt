/*
 * Survey question shapes: free text, or multiple choice with an answer list.
 */
package app.sendpayment.wirepayeedetails

sealed class Question {
    data class FreeText(val question: String) : Question()

    data class MultipleChoice(
        val question: String,
        val answers: List<String>
    ) : Question()
}
