/*
 * Encodes a user role as a string and builds CardSection request and response objects from card
 * data.
 */
package session;

import app.cardselection.CardSection;
import app.creditcard3.CreditCardAccountEntity;
import app.models.UserRole;

public interface SessionTokenProvider {
    String encode(UserRole role);
    
    CardSection createRequest(int cardActionType, String cardType);
    
    CardSection createResponse(CreditCardAccountEntity ccAccountEntity);
}
