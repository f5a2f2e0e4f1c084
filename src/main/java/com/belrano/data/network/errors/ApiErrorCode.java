/*
 * Lists the error codes that Gson maps from the snake_case strings in SerializedName to constants.
 * For example, "duplicate_account" becomes DuplicateAccount. getEntries exposes the constants as a
 * Kotlin EnumEntries list.
 */
package com.belrano.data.network.errors;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApiErrorCode {

    @SerializedName("duplicate_account")
    DuplicateAccount,

    @SerializedName("invalid_routing_number")
    InvalidRoutingNumber,

    @SerializedName("payee_name_already_exists")
    PayeeNameAlreadyExist,

    @SerializedName("unverified_account_number")
    UnverifiedAccountNumber,

    @SerializedName("unverified_zip_and_account_number")
    UnverifiedZipAndAccountNumber,

    @SerializedName("failed_to_create_recipient")
    FailedToCreateRecipient,

    @SerializedName("dynamic_fields_validation_failed")
    DynamicFieldsValidationFailed;

    /**
     * The list is built once from values() when the class initialises, so getEntries returns the
     * same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ApiErrorCode> getEntries() {
        return $ENTRIES;
    }
}
