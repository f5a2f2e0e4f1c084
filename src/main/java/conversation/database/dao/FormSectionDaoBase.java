package conversation.database.dao;

import app.conversation.BackoffRepository;

/**
 * Declares nothing itself; every member comes from BackoffRepository.
 */
public abstract class FormSectionDaoBase extends BackoffRepository {
}
