/*
 * Abstract BackoffRepository base typed to FormInputsEntity, which FormInputsDao extends.
 */
package conversation.database.dao;

import app.conversation.BackoffRepository;
import entity.form.FormInputsEntity;

public abstract class FormInputsDaoBase extends BackoffRepository<FormInputsEntity> {
}
