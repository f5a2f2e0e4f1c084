package allatix.payeeinfo;

import app.sendpayment.wirepayeedetails.ScreenState;
import app.sendpayment.wirepayeedetails.UIErrorState;
import app.qualelio.ErrorState;

import billing.PayeeEntity;

/** Converts domain models into UI models. */
public interface InputMapper {

    String getTitle();

    ScreenState createScreenModel(PayeeEntity payeeEntity);

    /**
     * This ErrorState is app.qualelio.ErrorState, not the type used by the document error states.
     */
    UIErrorState createDialogModel(ErrorState errorState);
}
