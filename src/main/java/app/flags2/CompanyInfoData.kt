/*
 * Bundles the settings and legal entity that CompanyInfoViewModel emits together.
 */
package app.flags2

import app.models.LegalEntity
import entity.SettingsEntity

internal data class CompanyInfoData(val settings: SettingsEntity, val legal: LegalEntity)
