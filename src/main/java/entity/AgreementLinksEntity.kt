/*
 * Holds two link strings, one for the agreement and one for the guaranty.
 */
package entity

data class AgreementLinksEntity(
    val agreementLink: String,
    val guarantyLink: String,
)
