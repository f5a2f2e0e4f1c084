/*
 * Builds the display text for a form that collects more details about a payee, taking every string
 * from the held Context's resources. createScreenModel turns a PayeeEntity into a ScreenState with
 * a title naming the payee, a description and four questions: three multiple-choice and one
 * free-text. createDialogModel turns an ErrorState's four required flags into per-question error
 * messages. getTitle supplies a separate heading string.
 */
package allatix.payeeinfo

import android.content.Context
import app.sendpayment.wirepayeedetails.Question
import app.sendpayment.wirepayeedetails.ScreenState
import app.sendpayment.wirepayeedetails.UIErrorState
import app.qualelio.ErrorState
import billing.PayeeEntity
import com.belrano.app.R

internal class PayeeDialogFactory(private val context: Context) : InputMapper {

    override fun getTitle(): String {
        return context.getString(R.string.finish_setting_up_payee)
    }

    override fun createScreenModel(payeeEntity: PayeeEntity): ScreenState {
        // The payee's name is passed as a format argument, so the title resource must hold a
        // matching placeholder.
        val screenTitle = context.getString(R.string.payee_additional_info_title, payeeEntity.name)
        val screenDescription = context.getString(R.string.payee_additional_info_description)

        val q1Title = context.getString(R.string.length_of_relationship_question)
        // The answers follow the order of the string array resource, and map produces a List from
        // the resource Array.
        val q1ItemsList = context.resources.getStringArray(R.array.length_of_relationships_items).map {
            it
        }
        val q1 = Question.MultipleChoice(question = q1Title, answers = q1ItemsList)

        val q2Title = context.getString(R.string.relationship_question)
        val q2ItemsList = context.resources.getStringArray(R.array.relationships_items).map {
            it
        }
        val q2 = Question.MultipleChoice(question = q2Title, answers = q2ItemsList)

        val q3Title = context.getString(R.string.frequency_of_payments_question)
        val q3ItemsList = context.resources.getStringArray(R.array.frequency_of_payments_items).map {
            it
        }
        val q3 = Question.MultipleChoice(question = q3Title, answers = q3ItemsList)

        val q4Title = context.getString(R.string.expected_amount_question)
        // The expected-amount question has no answer list, so the user types the value.
        val q4 = Question.FreeText(question = q4Title)

        return ScreenState(
            title = screenTitle,
            subTitle = screenDescription,
            lengthOfRelationship = q1,
            relationshipToPayee = q2,
            expectedFrequencyOfPayments = q3,
            maxPaymentAmountExpected = q4
        )
    }

    override fun createDialogModel(errorState: ErrorState): UIErrorState {
        // The same message is shown for every missing field, and a field whose flag is false gets
        // null. For example, if only relationshipToPayeeRequired is true, only
        // relationshipToPayeeError is non-null.
        val errorMessage = context.getString(R.string.required_android)
        val q1Error = if (errorState.lengthOfRelationshipRequired) errorMessage else null
        val q2Error = if (errorState.relationshipToPayeeRequired) errorMessage else null
        val q3Error = if (errorState.expectedFrequencyOfPaymentsRequired) errorMessage else null
        val q4Error = if (errorState.maxPaymentAmountExpectedRequired) errorMessage else null

        return UIErrorState(
            lengthOfRelationshipError = q1Error,
            relationshipToPayeeError = q2Error,
            expectedFrequencyOfPaymentsError = q3Error,
            maxPaymentAmountExpectedError = q4Error
        )
    }
}
