/*
 * Fetches a list of items filtered by type, query, cursor, role, id set, sort key, card account
 * and extra parameters, and maps an enabled flag to status text.
 */
package app.navigation7;

import app.creditcard3.CreditCardAccountEntity;
import app.models.UserRole;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ItemFetcher {
    List fetchItems(String type, String query, String cursor, UserRole userRole, Set ids, String sort, CreditCardAccountEntity creditCardAccountEntity, Map params);

    String getStatusText(boolean enabled);
}
