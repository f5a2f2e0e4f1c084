package app.dialog

fun defaultComponentOrder(): List<DialogElement> = listOf(
    DialogElement.Icon(),
    DialogElement.Title(),
    DialogElement.Subtitle(),
    DialogElement.CustomView(),
    DialogElement.PositiveButton(),
    DialogElement.NegativeButton(),
)

/**
 * The loader is drawn by the custom view, so it comes first.
 */
fun progressComponentOrder(): List<DialogElement> = listOf(
    DialogElement.CustomView(),
    DialogElement.Title(),
    DialogElement.Subtitle(),
    DialogElement.PositiveButton(),
    DialogElement.NegativeButton(),
)
