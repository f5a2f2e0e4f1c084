/*
 * Exposes data as a Flow and applies a two-argument transform through a suspending edit.
 */
package data.store;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface Transactor {
    Object edit(Function2 transform, Continuation continuation);

    Flow getData();
}
