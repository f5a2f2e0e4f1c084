/*
 * Abstract BackoffRepository base typed to FormResultInfo, which FormResponseDao extends.
 */
package conversation.database.dao;

import app.conversation.BackoffRepository;
import entity.result.FormResultInfo;

public abstract class FormResponseDaoBase extends BackoffRepository<FormResultInfo> {
}
