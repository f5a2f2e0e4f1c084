/*
 * Declares an abstract subtype of raw BackoffRepository, adding no members.
 */
package conversation.database.dao;

import app.conversation.BackoffRepository;

public abstract class EntryDaoBase extends BackoffRepository {
}
