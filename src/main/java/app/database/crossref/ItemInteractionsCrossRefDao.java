/*
 * Binds the generic repository base to DatabaseItemWithInteractionsCrossRef rows for its
 * implementing subclass.
 */
package app.database.crossref;

import app.conversation.BackoffRepository;
import gk.DatabaseItemWithInteractionsCrossRef;

abstract public class ItemInteractionsCrossRefDao extends BackoffRepository<DatabaseItemWithInteractionsCrossRef> {
}
