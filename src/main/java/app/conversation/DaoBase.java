/*
 * Abstract base that adds no members to BackoffRepository.
 */
package app.conversation;

public abstract class DaoBase extends BackoffRepository {
}
