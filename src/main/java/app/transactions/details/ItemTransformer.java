package app.transactions.details;

import java.util.List;

import app.payment5.TransactionDetailsEntity;

/**
 * Works on untyped lists; toItems builds one list from a transaction details entity.
 */
public interface ItemTransformer {
    List filterItems(List list);

    List sortItems(List list);

    List toItems(TransactionDetailsEntity entity);
}
