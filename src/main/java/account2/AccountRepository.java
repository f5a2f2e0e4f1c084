/*
 * Account operations as Kotlin suspend functions seen from Java. Each method takes a Continuation
 * last and returns Object. That Object is either the result or the coroutine-suspended marker when
 * the call suspends.
 */
package account2;

import accountdata.AccountOptions;
import accountdata.AccountPayload;

import kotlin.coroutines.Continuation;

public interface AccountRepository {
    Object changePassword(String str, String str2, AccountOptions options, Continuation continuation);

    Object clearCache(Continuation continuation);

    Object fetchAll(Continuation continuation);

    Object fetchSettings(String str, Continuation continuation);

    Object removeAccount(String str, Continuation continuation);

    Object signIn(String str, String str2, Continuation continuation);

    Object signOut(Continuation continuation);

    Object upload(AccountPayload payload, Continuation continuation);
}
