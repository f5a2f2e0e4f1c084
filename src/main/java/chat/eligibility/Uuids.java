package chat.eligibility;

import java.util.UUID;

public abstract class Uuids {
    public static final UUID parseUuid(String str) {
        // Returns null instead of throwing when the text is invalid.
        return tryParseUuid(str);
    }

    // Returns null when the text is not a valid UUID.
    private static final UUID tryParseUuid(String str) {
        UUID uuid;
        try {
            // Catching Throwable also covers a null argument, which fromString rejects with an
            // exception.
            uuid = UUID.fromString(str);
        } catch (Throwable th) {
            uuid = null;
        }
        return uuid;
    }
}
