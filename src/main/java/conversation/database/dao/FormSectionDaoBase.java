/*
 * Abstract base that fixes BackoffRepository's type parameter to InputValueEntity and adds no
 * members.
 */
package conversation.database.dao;

import app.conversation.BackoffRepository;
import entity.form.InputValueEntity;

public abstract class FormSectionDaoBase extends BackoffRepository<InputValueEntity> {
}
