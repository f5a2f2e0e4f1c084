package app.database.crossref;

import app.conversation.BackoffRepository;
import app.database.crossref2.FormOptionItemSelectionCrossRef;

/**
 * Declares nothing itself; the overridden operations come from BackoffRepository.
 */
public abstract class OptionItemSelectionCrossRefDao extends BackoffRepository<FormOptionItemSelectionCrossRef> {
}
