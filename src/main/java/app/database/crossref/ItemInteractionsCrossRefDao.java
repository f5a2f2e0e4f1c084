package app.database.crossref;

import app.conversation.BackoffRepository;
import app.database.crossref2.ItemWithInteractionsCrossRef;

/**
 * Declares nothing itself; the overridden operations come from BackoffRepository.
 */
abstract public class ItemInteractionsCrossRefDao extends BackoffRepository<ItemWithInteractionsCrossRef> {
}
