/*
 * Declares the connection and logging settings that a parcelable configuration must expose.
 */
package com.salesforce.android.smi.core

import android.os.Parcelable
import java.net.URL

interface Configuration : Parcelable {
  val developerName: String
  val serviceAPI: URL
  val organizationId: String
  val headers: Map<*, *>
  val isLoggingEnabled: Boolean
}
