/*
 * BackoffRepository bound to DatabaseFormOptionItemCrossRef rows, with no members of its own.
 */
package app.database.crossref;

import app.conversation.BackoffRepository;
import gk.DatabaseFormOptionItemCrossRef;

abstract public class FormSectionCrossRefDao extends BackoffRepository<DatabaseFormOptionItemCrossRef> {
}
