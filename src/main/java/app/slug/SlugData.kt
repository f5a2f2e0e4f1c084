package app.slug

/**
 * The slugs of the signed-in user and company that the API paths carry. clear() keeps the slug
 * saved for biometric sign-in.
 */
class SlugData {
    @Volatile
    private var userSlug: String? = null

    @Volatile
    private var companySlug: String? = null

    @Volatile
    private var biometricSlug: String? = null

    fun getUserSlug(): String? = userSlug

    fun setUserSlug(slug: String) {
        userSlug = slug
    }

    fun getCompanySlug(): String? = companySlug

    fun setCompanySlug(slug: String) {
        companySlug = slug
    }

    fun saveBiometricSlug(slug: String) {
        biometricSlug = slug
    }

    fun slugOrEmpty(): String = userSlug.orEmpty()

    fun clear() {
        userSlug = null
        companySlug = null
    }
}
