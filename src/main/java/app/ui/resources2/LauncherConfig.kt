package app.ui.resources2

/** The chat feed's view components: how each entry is drawn, unchanged by default. */
class LauncherConfig private constructor(val entryRenderer: TelleTixEntryRenderer) {
    companion object {
        fun createDefault(): LauncherConfig = LauncherConfig(TelleTixEntryRenderer.defaultRenderer)
    }
}
