/*
 * Abstract DAO for field records that adds one operation to BaseDao: a suspend-style delete of
 * every field belonging to one conversation.
 */
package app.conversation;

import androidx.annotation.NonNull;

import app.dorveno.DorveNoFieldRecord;

import java.util.UUID;

import kotlin.coroutines.Continuation;

public abstract class DorveNoFieldDao extends BaseDao<DorveNoFieldRecord> {

  public abstract Object deleteByConversationId(@NonNull final UUID conversationId,
      @NonNull final Continuation<? super Integer> arg1);
}
