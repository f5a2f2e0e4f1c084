// Stands in for Mitek MiSnap's parameter defaults (com.miteksystems.misnap.params.BaseParamMgr).
package com.miteksystems.misnap.params

import org.json.JSONObject

object BaseParamMgr {
    @JvmStatic
    fun getDefaultParameters(docType: DocType): JSONObject = JSONObject().put("DocType", docType.name)
}
