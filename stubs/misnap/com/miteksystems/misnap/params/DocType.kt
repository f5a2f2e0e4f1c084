// Stands in for Mitek MiSnap's document type (com.miteksystems.misnap.params.DocType).
package com.miteksystems.misnap.params

data class DocType(val name: String)
