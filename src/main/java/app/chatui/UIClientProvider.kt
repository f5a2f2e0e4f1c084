/*
 * Supplies the UIClient for a UIConfiguration through an InstanceProvider whose factory calls
 * InternalUIClient.create; createUi is synchronized, so concurrent callers reach getInstance one
 * at a time.
 */
package app.chatui

import app.ui.resources2.UiConfigProvider
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import util.InstanceProvider

@OptIn(MessagingInternal::class)
internal object UIClientProvider : InstanceProvider<UIConfiguration, UIClient>(
    create = { config -> InternalUIClient.create(config) },
    updateInPlace = { original, newArg ->
        original != newArg
    }
),UiConfigProvider{

    @Synchronized
    override fun createUi(configuration: UIConfiguration): UIClient = getInstance(configuration)
}
