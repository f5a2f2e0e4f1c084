/*
 * Declares suspend-style lookups over conversation entries: each abstract method takes a Kotlin
 * Continuation and returns Object, leaving the query to a subclass.
 */
package app.conversation;

import filter.EntryFilter;

import database.model.ConversationEntry2;

import kotlin.coroutines.Continuation;

public abstract class ConversationDao extends BackoffRepository<ConversationEntry2> {

    public abstract Object getAll(Continuation continuation);

    public abstract Object findById(String entryId, Continuation continuation);

    public abstract Object search(EntryFilter entryFilter, Continuation continuation);

}
