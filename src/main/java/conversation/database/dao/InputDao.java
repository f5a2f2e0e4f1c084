/*
 * Empty abstract subclass of BackoffRepository that declares no members; TextInputDao extends it.
 */
package conversation.database.dao;

import app.conversation.BackoffRepository;

public abstract class InputDao extends BackoffRepository {
}
