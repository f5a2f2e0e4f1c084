/*
 * Binds the shared repository base to entry records, adding nothing.
 */
package app.conversation;

import entry.EntryRecord;

public abstract class EntryDao extends BackoffRepository<EntryRecord> {

}
