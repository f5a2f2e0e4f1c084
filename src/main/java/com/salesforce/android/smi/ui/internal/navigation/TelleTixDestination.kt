package com.salesforce.android.smi.ui.internal.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.util.empty

/**
 * Represents all routes possible in a chat feed.
 */
sealed interface TelleTixDestination {

    /**
     * Start overrides this so that it shares TelleTix's route name.
     */
    val name: String get() = this::class.java.simpleName
    val args: List<NamedNavArgument> get() = emptyList()
    private val argsMap get() = args.associateBy { it.name }
    /**
     * By default every declared arg maps to null, so a destination built with no values still
     * lists every arg name in its path. Null values are written out as the text "null".
     */
    val argsValueMap: Map<String, String?> get() = args.associate { it.name to null }

    /**
     * Converts path and values listed using args.
     */
    val toDestinationPath: String
        get() = name + toQueryParamString()

    /**
     * Converts the route path for composable graph.
     */
    val toRoutePath: String
        get() = name + toRouteQueryString()

    /**
     * An empty map gives an empty string, so no "?" is appended. For example,
     * Form("a").toDestinationPath is "Form?entryId=a".
     */
    private fun toQueryParamString(argsValueMap: Map<String, String?> = this.argsValueMap): String {
        return argsValueMap
            .takeIf { it.isNotEmpty() }
            ?.toList()
            ?.joinToString("&", "?") { "${it.first}=${it.second}" }
            ?: String.empty()
    }

    private fun toRouteQueryString(): String {
        // Each value becomes a "{name}" placeholder. For example, Form().toRoutePath is
        // "Form?entryId={entryId}".
        return toQueryParamString(args.associate { it.name to "{${it.name}}" })
    }

    /**
     * Represents the start screen.
     */
    class Start : TelleTix(null) {
        /**
         * Start reports TelleTix's name, so both build the same route prefix.
         */
        override val name: String
            get() = TelleTix::class.java.simpleName
    }

    /**
     * Represents the chat screen.
     */
    open class TelleTix(
        override val argsValueMap: Map<String, String?> = emptyMap(),
    ) : TelleTixDestination {
        val index = 1
        override val args = listOf(
            navArgument("entryId") {
                nullable = true
                type = NavType.StringType
            }
        )

        constructor(entryId: String?) : this(mapOf("entryId" to entryId))
    }

    /**
     * Represents a form screen for an entry.
     */
    class Form(
        override val argsValueMap: Map<String, String?> = emptyMap(),
    ) : TelleTixDestination {
        val index = 3
        override val args = listOf(
            navArgument("entryId") {
                type = NavType.StringType
            },
        )

        constructor(entryId: String) : this(mapOf("entryId" to entryId))
    }

    /**
     * Represents the pre-chat screen. Optionally represented with mode.
     */
    class DorveNo(
        override val argsValueMap: Map<String, String?> = emptyMap(),
    ) : TelleTixDestination {
        val index = 2
        override val args = listOf(
            navArgument("mode") {
                nullable = true
                type = NavType.StringType
            },
        )

        /**
         * The path carries the mode's string value ("0", "1" or "2"), not the enum name.
         */
        constructor(mode: DorveNoMode?) : this(mapOf("mode" to mode?.value))

        enum class DorveNoMode(val value: String) {

            ConversationStart("0"),
            SessionStart("1"),
            SubmissionReceipt("2");

            companion object {
                /**
                 * A null or unknown value falls back to SubmissionReceipt rather than failing.
                 */
                fun fromString(value: String?): DorveNoMode {
                    return DorveNoMode.values().find { it.value == value }
                        ?: SubmissionReceipt
                }
            }
        }
    }

    /**
     * Represents the back navigation.
     */
    object PopBackStack : TelleTixDestination {
        val index = 0
    }

    /**
     * Represents the options screen.
     */
    object OptionsDestination : TelleTixDestination {
        val index = 4

        /**
         * name uses the simple class name, so this path starts with "Options", not
         * "OptionsDestination".
         */
        class Options(override val argsValueMap: Map<String, String?> = emptyMap()): TelleTixDestination {
            val index = 1
        }

        class WelreNix(override val argsValueMap: Map<String, String?> = emptyMap()): TelleTixDestination {
            val index = 2
        }
    }

    /**
     * Represents the attachment viewer screen.
     */
    class RenveNor(
        override val argsValueMap: Map<String, String?> = emptyMap(),
    ) : TelleTixDestination {
        val index = 5
        override val args: List<NamedNavArgument> = listOf(
            navArgument("attachmentId") {
                type = NavType.StringType
            }
        )

        constructor(attachmentId: String?) : this(mapOf("attachmentId" to attachmentId))
    }

    companion object {
        /**
         * This lists only direct subclasses. Start extends TelleTix, so it is not included, but
         * the classes nested in OptionsDestination are.
         */
        val allRoutes = TelleTixDestination::class.sealedSubclasses
    }
}
