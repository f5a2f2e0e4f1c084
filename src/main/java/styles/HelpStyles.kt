package styles

/** Theme of the capture help dialog: full screen, no frame. */
object HelpStyles {
    val dialogTheme: Int = android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
}
