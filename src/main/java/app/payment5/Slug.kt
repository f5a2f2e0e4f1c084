package app.payment5

/* Abstraction for string identifiers represented as 'slug' */
sealed class Slug (val slug: String) {

    /**
     * These are plain classes, so two slugs with equal text are not equal.
     */
    class PaymentSlug(slug: String): Slug(slug)

    class PayeeSlug(slug: String): Slug(slug)

    class ScheduleSlug(slug: String): Slug(slug)
}
