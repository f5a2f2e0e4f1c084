/*
 * Bank data store contract: clear the data, insert or update lists in bulk, and read either as
 * Flow streams or as List snapshots.
 */
package app.bankaccount.repository;

import flow.Flow;

import java.util.List;

public interface BankDataDao {
    void clear();

    Flow getAll();

    Flow getLatest();

    List getCurrent();

    List getSnapshot();

    void insertAll(List items);

    void updateAll(List items);
}
