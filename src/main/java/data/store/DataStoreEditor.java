/*
 * Suspending editor over stored data: clear it, edit it with a two-argument block, transform it
 * with a one-argument block, flush it, and observe it as a Flow.
 */
package data.store;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface DataStoreEditor {
    Object clear(Continuation continuation);

    Object editAll(Function2 block, Continuation continuation);

    Object flush(Continuation continuation);

    Flow getData();

    Object transform(Function1 block, Continuation continuation);
}
