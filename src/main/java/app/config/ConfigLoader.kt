package app.config

interface ConfigLoader {
    /**
     * Both loaders are suspend functions.
     */
    suspend fun loadConfig()

    suspend fun loadDefaults(): Boolean
}
