/*
 * Common abstract parent of RoutingResultDao and RoutingWorkDao, adding no members.
 */
package app.conversation;

public abstract class RoutingDaoBase extends BackoffRepository<Object> {
}
