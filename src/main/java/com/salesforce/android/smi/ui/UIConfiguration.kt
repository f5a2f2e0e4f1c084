/*
 * Holds connection settings and UI options for a messaging session so they can travel in an Intent
 * as a Parcelable. The secondary constructor fills the primary one from a Configuration, keeping
 * its logging flag and headers in private fields that the isLoggingEnabled and headers overrides
 * give back. equals and hashCode cover the same ten fields. writeToParcel and createFromParcel
 * must handle fields in the same order and encoding, or a parceled instance will not read back.
 */
package com.salesforce.android.smi.ui

import android.os.Parcel
import android.os.Parcelable
import app.ui.resources2.BrowserMode
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.AttachmentConfiguration
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.TranscriptConfiguration
import java.net.URL
import java.util.LinkedHashMap
import java.util.UUID

/**
 * This configuration allows the developer to configure the experience of the library.
 *
 * @param configuration The [Configuration] which holds the connection information.
 * @param createConversationOnSubmit This parameter allows your app to control if a new conversation is created when
 *  the user submits their first message. The default value is 'true'.
 * @param urlDisplayMode This parameter allows your app to control presentation of links in the app.
 * The default value is 'InlineBrowser'.
 * @param attachmentConfiguration This parameter allows your app to control attachment config.
 * @param transcriptConfiguration This parameter allows your app to control transcript config.
 */
class UIConfiguration(
    override val serviceAPI: URL,
    override val organizationId: String,
    override val developerName: String,
    val conversationId: UUID,
    val createConversationOnSubmit: Boolean,
    private val isUserVerificationRequired: Boolean,
    val urlDisplayMode: BrowserMode,
    private val remoteLocaleMap: Map<String, String>,
    val attachmentConfiguration: AttachmentConfiguration,
    val transcriptConfiguration: TranscriptConfiguration
) : Configuration, Parcelable {

    /**
     * Copies serviceAPI, organizationId and developerName from the given Configuration, stores its
     * isLoggingEnabled as isUserVerificationRequired and its headers as remoteLocaleMap; the other
     * options default to creating a conversation on submit, the inline browser, and default
     * attachment and transcript configurations.
     */
    constructor (
        configuration: Configuration,
        conversationId: UUID,
        createConversationOnSubmit: Boolean = true,
        urlDisplayMode: BrowserMode = BrowserMode.InlineBrowser,
        attachmentConfiguration: AttachmentConfiguration = AttachmentConfiguration(),
        transcriptConfiguration: TranscriptConfiguration = TranscriptConfiguration()
    ) : this (
        serviceAPI = configuration.serviceAPI,
        organizationId = configuration.organizationId,
        developerName = configuration.developerName,
        conversationId = conversationId,
        createConversationOnSubmit = createConversationOnSubmit,
        isUserVerificationRequired = configuration.isLoggingEnabled,
        urlDisplayMode = urlDisplayMode,
        remoteLocaleMap = configuration.headers as Map<String, String>,
        attachmentConfiguration = attachmentConfiguration,
        transcriptConfiguration = transcriptConfiguration
    )

    /**
     * Same value as serviceAPI under a second name; toString and writeToParcel read it through
     * this getter.
     */
    val serviceApi: URL
        get() = serviceAPI

    /**
     * Returns the flag stored in isUserVerificationRequired, which the secondary constructor took
     * from the source's isLoggingEnabled, so the value comes back unchanged.
     */
    override val isLoggingEnabled: Boolean
        get() = isUserVerificationRequired

    override val headers: Map<String, String>
        get() = remoteLocaleMap

    /**
     * Compares all ten constructor fields; the URL, the map and the nested configurations use
     * their own equals.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is UIConfiguration) return false

        if (serviceAPI != other.serviceAPI) return false
        if (organizationId != other.organizationId) return false
        if (developerName != other.developerName) return false
        if (conversationId != other.conversationId) return false
        if (createConversationOnSubmit != other.createConversationOnSubmit) return false
        if (isUserVerificationRequired != other.isUserVerificationRequired) return false
        if (urlDisplayMode != other.urlDisplayMode) return false
        if (remoteLocaleMap != other.remoteLocaleMap) return false
        if (attachmentConfiguration != other.attachmentConfiguration) return false
        if (transcriptConfiguration != other.transcriptConfiguration) return false

        return true
    }

    /**
     * Chains the same ten fields as equals, multiplying by 31 at each step, so equal
     * configurations always hash alike; for two fields with hashes a and b the result is 31 * a +
     * b.
     */
    override fun hashCode(): Int {
        var result = serviceAPI.hashCode()
        result = 31 * result + organizationId.hashCode()
        result = 31 * result + developerName.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + createConversationOnSubmit.hashCode()
        result = 31 * result + isUserVerificationRequired.hashCode()
        result = 31 * result + urlDisplayMode.hashCode()
        result = 31 * result + remoteLocaleMap.hashCode()
        result = 31 * result + attachmentConfiguration.hashCode()
        result = 31 * result + transcriptConfiguration.hashCode()
        return result
    }

    /**
     * trimIndent strips the template's shared leading indent; only endUserToAgent and
     * allowTranscriptDownload of the nested configurations are shown, not the whole objects.
     */
    override fun toString() = """
            UIConfiguration:
            serviceAPI: ${serviceApi}
            organizationId: $organizationId
            developerName: $developerName
            conversationId: $conversationId
            createConversationOnSubmit: $createConversationOnSubmit
            urlDisplayMode: ${urlDisplayMode.name}
            isUserVerificationRequired: $isLoggingEnabled
            remoteLocaleMap: $headers
            attachmentConfiguration: ${attachmentConfiguration.endUserToAgent},
            transcriptConfiguration: ${transcriptConfiguration.allowTranscriptDownload}
    """.trimIndent()

    /**
     * Zero declares that the parceled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back one for one: URL and UUID as
     * serializables, strings, two booleans as ints, BrowserMode by name, the header map, then the
     * two nested parcelables.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(serviceApi)
        out.writeString(organizationId)
        out.writeString(developerName)
        out.writeSerializable(conversationId)
        // Booleans go as 1 or 0; the reader treats any non-zero int as true.
        out.writeInt(if (createConversationOnSubmit) 1 else 0)
        out.writeInt(if (isLoggingEnabled) 1 else 0)
        out.writeString(urlDisplayMode.name)
        // The entry count comes first so the reader knows how many pairs follow; one header "a" to
        // "b" is written as 1, "a", "b".
        out.writeInt(headers.size)
        headers.forEach { (key, value) ->
            out.writeString(key)
            out.writeString(value)
        }
        out.writeParcelable(attachmentConfiguration, flags)
        out.writeParcelable(transcriptConfiguration, flags)
    }

    companion object CREATOR : Parcelable.Creator<UIConfiguration> {

        /**
         * Reads values back in exactly the order writeToParcel wrote them; the non-null asserts
         * throw if a string came back null, and the BrowserMode name is rebuilt with valueOf.
         */
        override fun createFromParcel(parcel: Parcel): UIConfiguration {
            val serviceAPI = parcel.readSerializable() as URL
            val organizationId = parcel.readString()!!
            val developerName = parcel.readString()!!
            val conversationId = parcel.readSerializable() as UUID
            val createConversationOnSubmit = parcel.readInt() != 0
            val isUserVerificationRequired = parcel.readInt() != 0
            val urlDisplayMode = BrowserMode.valueOf(parcel.readString()!!)
            val headersSize = parcel.readInt()
            // A LinkedHashMap sized to the written count keeps headers in written order; each step
            // reads a key, then its value.
            val headers = LinkedHashMap<String?, String?>(headersSize)
            repeat(headersSize) {
                headers[parcel.readString()] = parcel.readString()
            }

            val attachmentConfiguration = parcel.readParcelable<Parcelable>(UIConfiguration::class.java.classLoader) as AttachmentConfiguration
            val transcriptConfiguration = parcel.readParcelable<Parcelable>(UIConfiguration::class.java.classLoader) as TranscriptConfiguration
            @Suppress("UNCHECKED_CAST")
            return UIConfiguration(
                serviceAPI,
                organizationId,
                developerName,
                conversationId,
                createConversationOnSubmit,
                isUserVerificationRequired,
                urlDisplayMode,
                headers as Map<String, String>,
                attachmentConfiguration,
                transcriptConfiguration
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<UIConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
