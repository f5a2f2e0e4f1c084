/*
 * Abstract DAO for participant records that declares no members beyond BaseDao.
 */
package app.conversation;

import app.entity.ParticipantRecord;

public abstract class ParticipantDao extends BaseDao<ParticipantRecord> {

}
