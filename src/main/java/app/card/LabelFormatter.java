/*
 * Declares how a card becomes display text: a primary label, a secondary label from type and last
 * four digits, and a nullable count per type.
 */
package app.card;

import app.creditcard3.CardType2;
import app.creditcard3.ExternalCreditCardEntity;

public interface LabelFormatter {
    String formatPrimary(ExternalCreditCardEntity card);

    String formatSecondary(CardType2 type, String last4Digits);

    Integer formatCount(CardType2 type);
}
