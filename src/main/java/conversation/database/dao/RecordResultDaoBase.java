/*
 * Abstract BackoffRepository base typed to FormRecordReference, which RecordResultDao extends.
 */
package conversation.database.dao;

import app.conversation.BackoffRepository;
import entity.result.FormRecordReference;

public abstract class RecordResultDaoBase extends BackoffRepository<FormRecordReference> {
}
