/*
 * Contract for loading configuration and its defaults as Continuation-taking suspend calls.
 */
package app.config;

import kotlin.coroutines.Continuation;

public interface ConfigLoader {
    Object loadConfig(Continuation continuation);

    Object loadDefaults(Continuation continuation);
}
