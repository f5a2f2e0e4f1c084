/*
 * Adds a suspend-style read of every deployment record to the shared repository base for that
 * type.
 */
package app.conversation;

import deployment.DeploymentRecord;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class DeploymentDao extends BackoffRepository<DeploymentRecord> {

    public abstract Object getAll(Continuation<? super List<DeploymentRecord>> continuation);

}
