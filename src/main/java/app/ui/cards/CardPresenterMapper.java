/*
 * Maps card data to display values: the item list from CardDetails, an ActionUiItem for each
 * CardAction, a masked number, and address text.
 */
package app.ui.cards;

import app.card.details.ActionUiItem;
import debitcard.DebitCardEntity;

import java.util.List;

public interface CardPresenterMapper {
    List buildItems(CardDetails details);

    ActionUiItem mapState(CardAction action);

    String maskNumber(String number);

    String formatText(String template, DebitCardEntity.DebitAddress address);
}
