/*
 * Declares two authorization-token operations, setting the last event id and finding a token by
 * its authenticated flag, in Kotlin suspend style with a Continuation.
 */
package app.conversation;

import auth.AuthorizationTokenEntity;
import conversation.update.AuthorizationLastEventIdUpdate;

import kotlin.coroutines.Continuation;

public abstract class AuthorizationDaoBase extends BackoffRepository<Object> {
  public abstract Object updateLastEventId(
      final AuthorizationLastEventIdUpdate lastEventIdUpdate,
      final Continuation<? super Integer> $completion);

  public abstract Object findAuthenticated(boolean isAuthenticated,
      final Continuation<? super AuthorizationTokenEntity> $completion);
}
