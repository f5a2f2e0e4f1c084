package app.conversation;

/**
 * The Room DAO base that ListDaoBase extends (ListDaoBase adds Room's static converter list to it).
 */
public abstract class BillLocalSource {
}
