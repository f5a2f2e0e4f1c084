/*
 * Declares user-account access in two styles. Plain methods return values or void directly,
 * covering the user, legal data, preferences, token, dark mode, login state, the cached user list
 * and the session. Continuation-taking methods return Object in Kotlin suspend form and cover
 * fetches, toggles, decryption and name or role updates. Callers have to drive the Continuation
 * methods from a coroutine, while the plain methods return at once.
 */
package app.data.repository;

import app.data.slug.SlugData;

import com.belrano.data.models.user.BusinessOwnerData;
import com.belrano.data.models.user.LegalData;
import com.belrano.data.models.user.UserData;

import fm.h_2;

import java.util.List;

import javax.crypto.Cipher;

import kotlin.coroutines.Continuation;

public interface UserRepository {
    void cacheUsers(List list);

    void clearCache();

    /**
     * Takes a javax.crypto Cipher from the caller, so its mode and key are chosen outside this
     * interface.
     */
    Object decryptData(Cipher cipher, Continuation continuation);

    /**
     * Looks up an owner by ID synchronously, unlike fetchBusinessOwner, which takes a
     * Continuation.
     */
    BusinessOwnerData findBusinessOwner(String ownerId);

    List getCachedUsers();

    LegalData getLegalData();

    SlugData getPreferences();

    UserData getUserData();

    boolean isLoggedIn();

    void saveLegalData(LegalData legalData);

    void saveUser(UserData userData, boolean persist);

    void setDarkMode(boolean enabled);

    void setToken(String token);

    Object fetchProfile(Continuation continuation);

    Object fetchAccount(Continuation continuation);

    Object fetchByName(String name, Continuation continuation);

    Object fetchCards(Continuation continuation);

    Object fetchTransactions(Continuation continuation);

    Object fetchContacts(Continuation continuation);

    Object fetchAddresses(Continuation continuation);

    Object fetchPreferences(Continuation continuation);

    Object fetchSettings(Continuation continuation);

    Object setNotifications(boolean enabled, Continuation continuation);

    Object setMarketing(boolean enabled, Continuation continuation);

    Object setEmailAlerts(boolean enabled, Continuation continuation);

    Object setSmsAlerts(boolean enabled, Continuation continuation);

    Object setTwoFactor(boolean enabled, Continuation continuation);

    Object updateName(String firstName, String lastName, Continuation continuation);

    Object updateRoles(List list, Continuation continuation);

    Object fetchLegalStatus(Continuation continuation);

    Object fetchBusinessOwner(Continuation continuation);

    h_2 getSession();
}
