/*
 * Abstract parent of UnknownEntryDao that adds nothing to BackoffRepository<Object>.
 */
package app.conversation;

public abstract class UnknownEntryDaoBase extends BackoffRepository<Object> {
}
