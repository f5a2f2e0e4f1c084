/*
 * Holds a random UUID string, created once per instance, in an AtomicReference that callers can
 * read or replace.
 */
package app.profiling;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionIdHolder {
    private final AtomicReference<String> sessionId = new AtomicReference<>(UUID.randomUUID().toString());

    public final AtomicReference<String> getSessionId() {
        return sessionId;
    }
}
