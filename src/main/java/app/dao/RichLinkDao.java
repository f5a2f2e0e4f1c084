package app.dao;

import app.conversation.BackoffRepository;

/**
 * An abstract class that represents a base Data Access Object (DAO) for rich links.
 */

public abstract class RichLinkDao extends BackoffRepository {

}
