/*
 * Maps transaction-detail entities to UI models: tracker steps become list items, CTA entities
 * become action fields, and a whole details entity becomes a list of sections.
 */
package app.transactions.details;

import java.util.List;

import app.payment.tracker.TransactionDetailsUIState;
import app.payment5.TransactionDetailsEntity;
import app.payment5.TransactionPaymentTrackerEntity;
import app.ui.listitem.ListItem;

public interface ItemTransformer {
    List<ListItem> filterItems(List<TransactionPaymentTrackerEntity.StepEntity> list);

    List<TransactionDetailsUIState.TransactionActionField> sortItems(List<TransactionDetailsEntity.CTADetailsEntity> list);

    List<TransactionDetailsUIState.TransactionDetailsSection> toItems(TransactionDetailsEntity entity);
}
