/*
 * Narrows the generic repository base to DatabaseFormOptionItemSelectionCrossRef rows for the
 * implementing subclass.
 */
package app.database.crossref;

import app.conversation.BackoffRepository;
import gk.DatabaseFormOptionItemSelectionCrossRef;

public abstract class OptionItemSelectionCrossRefDao extends BackoffRepository<DatabaseFormOptionItemSelectionCrossRef> {
}
