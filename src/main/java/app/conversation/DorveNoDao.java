/*
 * Abstract DAO that declares no members of its own beyond BaseDao.
 */
package app.conversation;

public abstract class DorveNoDao extends BaseDao {

}
