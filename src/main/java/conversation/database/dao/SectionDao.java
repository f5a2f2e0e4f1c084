/*
 * Empty abstract subclass of BackoffRepository that declares no members; SingleInputSectionDao
 * extends it.
 */
package conversation.database.dao;

import app.conversation.BackoffRepository;

public abstract class SectionDao extends BackoffRepository {
}
