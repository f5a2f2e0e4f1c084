/*
 * Base type for web-view DAOs, adding nothing to BackoffRepository.
 */
package app.dao;

import app.conversation.BackoffRepository;

public abstract class WebViewDao extends BackoffRepository {

}
