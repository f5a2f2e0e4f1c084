/*
 * Specialises the generic repository base for DatabaseOptionItemCrossRef rows, implemented by its
 * subclass.
 */
package app.database.crossref;

import app.conversation.BackoffRepository;
import gk.DatabaseOptionItemCrossRef;

abstract public class OptionItemCrossRefDao extends BackoffRepository<DatabaseOptionItemCrossRef> {
}
