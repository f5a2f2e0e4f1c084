/*
 * Declares invite operations in Kotlin suspend form as seen from Java. Each method takes a
 * trailing Continuation and returns Object, which is either the result or the coroutine-suspended
 * marker, so callers must invoke these methods from a coroutine.
 */
package app.data.repository;

import com.belrano.data.models.user.InviteUserFormData;

import kotlin.coroutines.Continuation;

public interface InviteRepository {
    Object cancelInvites(Continuation continuation);

    Object clearInvites(Continuation continuation);

    Object fetchInviteByEmail(String email, Continuation continuation);

    Object fetchInviteCount(Continuation continuation);

    Object fetchInviteHistory(Continuation continuation);

    Object fetchInviteStatus(Continuation continuation);

    Object fetchInvites(Continuation continuation);

    Object fetchPendingInvites(Continuation continuation);

    Object refreshInvites(Continuation continuation);

    Object resendInvites(Continuation continuation);

    Object sendInvite(InviteUserFormData inviteUserFormData, Continuation continuation);

    Object updateInvite(String inviteId, String value, Continuation continuation);
}
