package startup

/**
 * Where the main app starts: the welcome page on a first visit, authentication otherwise.
 */
enum class InitialDestination {
    WELCOME_PAGE,
    AUTHENTICATION,
}
