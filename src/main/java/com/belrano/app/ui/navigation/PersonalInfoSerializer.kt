package com.belrano.app.ui.navigation

import serialization.Serializer
import serializers.ObjectSerializer

/**
 * PersonalInfo carries no state, so an empty field list is enough.
 */
private object PersonalInfoSerializer : Serializer<Page.PersonalInfo> by ObjectSerializer(
    serialName = "com.belrano.app.ui.navigation.Page.PersonalInfo",
    objectInstance = Page.PersonalInfo,
    emptyArray()
)
