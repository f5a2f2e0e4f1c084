/*
 * Describes the payee form as per-currency field groups plus static fields, with enums for form
 * keys and legal types.
 */
package app.entity

data class PayeeFieldEntity(
    val currencies: List<PayeeFieldGroup>,
    val staticFields: List<InternationalDynamicFieldEntity>
) {
    /***
     * The bv_unique_key identifying each form field
     */
    enum class PayeeFieldKey(val bvUniqueKey: String) {
        /**
         * Constant names differ from keys, e.g. PayeeName maps to accountHolderName, so match on
         * bvUniqueKey rather than on the name.
         */
        CountryPicker("countryPicker"),
        RecipientType("legalType"),
        Email("email"),
        PayeeName("accountHolderName"),
        Address("address.firstLine"),
        Apartment("address.us.apt"),
        City("address.city"),
        Province("address.state"),
        PostCode("address.postCode"),
    }

    /***
     * Private(Person) or Business
     */
    enum class LegalEntityType(val key: String) {
        BUSINESS("BUSINESS"),
        PRIVATE("PRIVATE")
    }
}
