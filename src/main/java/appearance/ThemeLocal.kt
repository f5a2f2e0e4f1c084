package appearance

import ui.theme.SMIColorSchemes

/** The composition local that carries the chat screens' branding tokens. */
val ThemeLocal get() = SMIColorSchemes.colorSchemesLocal
