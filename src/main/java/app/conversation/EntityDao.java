/*
 * Contract for asynchronous single insert, bulk insert and update, each delivering its result
 * through a Continuation.
 */
package app.conversation;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface EntityDao {
  Object insert(Object item, Continuation<? super Long> continuation);

  Object insertAll(List items, Continuation<? super List<Long>> continuation);

  Object update(Object entity, Continuation<? super Integer> continuation);
}
