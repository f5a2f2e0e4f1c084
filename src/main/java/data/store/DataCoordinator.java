/*
 * Closeable coordinator that hands out a DataStoreEditor and runs suspending blocks: Function2
 * blocks inside a transaction, and Function3 blocks through runWithScope.
 */
package data.store;

import androidx.datastore.core.Closeable;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface DataCoordinator extends Closeable {
    DataStoreEditor getTransactor();

    Object runInTransaction(Function2 block, Continuation continuation);

    Object runWithScope(Function3 block, Continuation continuation);
}
