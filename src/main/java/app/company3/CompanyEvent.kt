/*
 * Analytics events for company change, choose and switch outcomes; each carries the slug, and
 * switch starts also flag account switching.
 */
package app.company3

import analytics.Event

sealed class CompanyEvent : Event {
	data class CompanyChangeSuccess(val slug: String) : CompanyEvent()
	data class CompanyChooseFailed(val slug: String) : CompanyEvent()
	data class CompanySwitchFailed(val slug: String) : CompanyEvent()
	data class CompanySwitchStarted(val isSwitchingAccounts: Boolean, val slug: String) : CompanyEvent()
}
