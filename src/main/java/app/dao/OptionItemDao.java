/*
 * An abstract BackoffRepository subclass that adds no members of its own.
 */
package app.dao;

import app.conversation.BackoffRepository;

public abstract class OptionItemDao extends BackoffRepository {
}
