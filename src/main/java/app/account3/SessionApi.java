/*
 * Declares the session operations a repository offers on top of RefreshableRepository: load,
 * refresh, log in, log out, dismiss an alert and set remember-me. Each one takes a Kotlin
 * Continuation and returns Object, which is the suspend calling convention. observeSession instead
 * returns an h_2 directly.
 */
package app.account3;

import app.repository.RefreshableRepository;
import fm.h_2;

import kotlin.coroutines.Continuation;

import app.alerts.AlertEntity;

public interface SessionApi extends RefreshableRepository {

    Object loadSession(Continuation continuation);

    Object logout(Continuation continuation);

    Object login(String loginId, Continuation continuation);

    h_2 observeSession();

    Object dismissAlert(AlertEntity alertEntity, Continuation continuation);

    Object refreshSession(Continuation continuation);

    Object setRememberMe(boolean value, Continuation continuation);
}
