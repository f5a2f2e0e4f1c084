package app.conversation;

import database.model.ConversationEntry2;

/**
 * Persistence for ConversationEntry2 rows. Adds nothing beyond the inherited operations.
 */
public abstract class MessageDao extends BackoffRepository<ConversationEntry2> {

}
