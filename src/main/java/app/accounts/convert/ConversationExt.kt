/*
 * These are Boolean checks on optional Conversation fields, where a null list or null terms
 * setting always counts as false.
 */
package app.accounts.convert

import com.salesforce.android.smi.network.data.domain.conversation.Conversation

fun Conversation.hasUserInput() = dorveNoFields?.any { it.userInput.isNotEmpty() } ?: false

fun Conversation.hasVisibleDorveNoFields() = dorveNoFields?.any { !it.isHidden } ?: false

fun Conversation.isTermsAndConditionsEnabled() = termsAndConditions?.isTermsAndConditionsEnabled == true
