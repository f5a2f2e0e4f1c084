package app.database.crossref;

import app.conversation.BackoffRepository;
import app.database.crossref2.OptionItemCrossRef;

/**
 * Declares nothing itself; the overridden operations come from BackoffRepository.
 */
abstract public class OptionItemCrossRefDao extends BackoffRepository<OptionItemCrossRef> {
}
