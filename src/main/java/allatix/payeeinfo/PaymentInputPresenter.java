/*
 * Presenter contract extending BillPayNavigation, with setters for amount, note, due date and
 * label, four h_2 getters, and clear.
 */
package allatix.payeeinfo;

import app.billpay.nav.BillPayNavigation;

import fm.h_2;

public interface PaymentInputPresenter extends BillPayNavigation {

    h_2 getAmountFlow();

    h_2 getNoteFlow();

    h_2 getDueDateFlow();

    h_2 getValidationFlow();

    void clear();

    void setAmount(String amount);

    void setNote(String note);

    void setDueDate(Long date);

    void setLabel(String label);
}
