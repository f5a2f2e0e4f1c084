/*
 * Strategy for one payment document type. Given a PaymentAction, a card account or a user, it
 * supplies titles, icon text, formatted amounts, item lists, date and totals sections and a count.
 * It also filters raw lists and turns a user into an add-account bottom-sheet action.
 */
package app.payment2;

import app.payment.ui.PaymentAction;
import app.payment.ui.PaymentDate;
import app.payment.ui.PaymentPreferenceSection;

import app.models.LegalEntity;
import app.models.UserEntity;

import settings.SettingsEntity;

import app.creditcard3.CreditCardAccountEntity;

import app.bottomsheet.BottomSheetAction;

import text.AnnotatedText;

import java.util.List;

public interface DocumentProvider {
    String name();

    String title(PaymentAction action);

    String describe(UserEntity user, SettingsEntity settings, LegalEntity data);

    List buildItems(PaymentAction action, CreditCardAccountEntity settings, Double amount);

    PaymentDate createDetails(PaymentAction action, CreditCardAccountEntity user);

    AnnotatedText icon(PaymentAction action);

    String formatAmount(PaymentAction action, UserEntity user);

    PaymentPreferenceSection createTotals(PaymentAction action, CreditCardAccountEntity user);

    String label(CreditCardAccountEntity entity);

    /**
     * Takes and returns a raw List, so element types are left to implementations.
     */
    List filter(List resources);

    int count(PaymentAction action);

    BottomSheetAction.AddAccount toModel(UserEntity resource);
}
