/*
 * Defines a fixed set of base colors and many role accessors that each return one of them, so
 * screens ask for a role and get the base color behind it. Each val without a getter is set once,
 * when the object is first used; the getter properties and the functions read those fields on
 * every call. Several roles share one base, so changing a base recolors all of them, and a single
 * role is moved by pointing its accessor at another base.
 */
package app.locals

import androidx.compose.ui.graphics.Color

/**
 * Holds the app colors as packed long values, plus two Android int colors (scrim, shadow).
 */
object Palette {

    /**
     * ivory and white get the same argument, so they are equal, but changing one does not change
     * the other.
     */
    val ivory = Color(4294967295L)
    /**
     * Private, so code outside Palette reaches it only through greenLime below.
     */
    private val lime = Color(4294165775L)
    val white = Color(4294967295L)
    val silver = Color(4286417847L)
    /**
     * TextStyles.title also uses gray as its span color.
     */
    val gray = Color(4279845852L)
    val slate = Color(4294441468L)
    val red = Color(4294309626L)
    val orange = Color(4284902528L)
    val amber = Color(4292487722L)
    /**
     * cream and rose also get the same argument and start out identical.
     */
    val cream = Color(4293981434L)
    /**
     * Among the accessors below, only primaryCommerce returns brown.
     */
    val brown = Color(4278628001L)
    val green = Color(4278322515L)
    val purple = Color(4279857120L)
    val indigo = Color(4284049021L)
    val blue = Color(4279643482L)
    val navy = Color(4278802107L)
    val mauve = Color(4292929513L)
    val yellow = Color(4290295551L)
    val violet = Color(4287270297L)
    val pink = Color(4292995056L)
    val teal = Color(4279378506L)
    val dark = Color(4280097568L)
    /**
     * Color.Unspecified is a sentinel meaning no color is set, not a visible color; Compose code
     * tests for it with isSpecified or isUnspecified.
     */
    val unspecified = Color.Unspecified
    val magenta = Color(4291811557L)
    /**
     * White at alpha 230 of 255, about 90% opaque. It is already an Android int, so it needs no
     * toArgb.
     */
    val scrim = android.graphics.Color.argb(230, 255, 255, 255)
    /**
     * Base color for savingsAccountColor and for the success roles further down.
     */
    val cyan = Color(4279076166L)
    /**
     * Dark gray at alpha 128 of 255, about 50% opaque.
     */
    val shadow = android.graphics.Color.argb(128, 27, 27, 27)
    val rose = Color(4293981434L)
    /**
     * Base color for the divider, border and outline roles and for disabledBackground.
     */
    val lightGray = Color(4293323762L)

    /**
     * Color.argb expects alpha, red, green and blue as ints from 0 to 255. The four accessors fill
     * those slots in this order, so do not reorder them.
     */
    fun toArgb(color: Color): Int =
        android.graphics.Color.argb((color.alpha * 255).toInt(), (color.red * 255).toInt(), (color.green * 255).toInt(), (color.blue * 255).toInt())

    /**
     * The getter name differs from the field it returns, which is lime.
     */
    val greenLime get() = lime

    /**
     * Color(Int) reads the Android int in scrim as ARGB and wraps it as a Compose Color.
     */
    fun statusBarScrim() = Color(scrim)
    /**
     * Returns shadow as a raw Int, not a Compose Color, unlike statusBarScrim above.
     */
    fun navigationBarDarkScrim() = shadow
    /**
     * Returns dark, the same base color that the long text run below returns.
     */
    fun getPrimaryTextColor() = dark
    /**
     * These three return base colors that the error, primary and success groups below also return.
     */
    val alternateIconTint get() = amber
    val checkingAccountColor get() = navy
    val savingsAccountColor get() = cyan

    /**
     * From here on, each run of accessors returns one base color: dark, silver, violet, white,
     * slate, lightGray, navy, amber and cyan, followed by a few single roles. Some names exist
     * both as a property and as a function; Kotlin allows this because they are different members.
     */
    val textPrimary get() = dark
    fun textPrimary() = dark
    val textColor get() = dark
    fun textColor() = dark
    val primaryText get() = dark
    fun primaryText() = dark
    fun defaultTextColor() = dark
    val text get() = dark
    val textBody get() = dark
    fun bodyText() = dark
    val bodyColor get() = dark
    val body get() = dark
    val titleColor get() = dark
    fun titleColor() = dark
    fun defaultTitleColor() = dark
    fun titleText() = dark
    fun titleTextColor() = dark
    val textTitle get() = dark
    fun otherTitleColor() = dark
    fun inputText() = dark
    val inputColor get() = dark
    val inputTextColor get() = dark
    val onSurface get() = dark
    fun messageText() = dark
    fun valueColor() = dark
    val digitText get() = dark
    val maskText get() = dark
    val contentColor get() = dark
    val selectedText get() = dark
    fun selectedColor() = dark
    fun appBarContent() = dark
    val iconColor get() = dark
    fun iconColor() = dark
    fun iconDefault() = dark
    fun color() = dark
    fun fieldColor() = dark
    val paymentsFieldColor get() = dark
    fun defaultColor() = dark
    /**
     * black returns dark, like the text roles above it.
     */
    val black get() = dark
    /**
     * Secondary, hint, label, muted and inactive roles all return silver.
     */
    val secondaryText get() = silver
    val subtitleText get() = silver
    val infoTextColor get() = silver
    fun secondaryText() = silver
    val textSecondary get() = silver
    fun textSecondary() = silver
    val secondaryTextColor get() = silver
    fun secondaryTextColor() = silver
    val textColorSecondary get() = silver
    val secondary get() = silver
    fun secondary() = silver
    fun secondaryColor() = silver
    val subtitleColor get() = silver
    fun subtitleColor() = silver
    val hintColor get() = silver
    fun hintColor() = silver
    fun hintTextColor() = silver
    val textGray get() = silver
    val caption get() = silver
    fun description() = silver
    val labelColor get() = silver
    val labelText get() = silver
    fun labelTextColor() = silver
    val noteTextColor get() = silver
    fun disclaimerColor() = silver
    val disclaimerText get() = silver
    val neutral get() = silver
    fun neutral() = silver
    fun muted() = silver
    val iconTint get() = silver
    fun iconTint() = silver
    fun subStepColor() = silver
    val unselectedText get() = silver
    fun unselectedColor() = silver
    fun inactiveColor() = silver
    fun inactiveTabColor() = silver
    val defaultStatusColor get() = silver
    /**
     * Disabled content returns violet, but disabledBackground further down returns lightGray.
     */
    val disabled get() = violet
    fun disabled() = violet
    val textDisabled get() = violet
    fun textDisabled() = violet
    val disabledText get() = violet
    val disabledContent get() = violet
    /**
     * Surfaces and backgrounds return white, and so do onPrimary, onSecondary and buttonTextColor.
     */
    val background get() = white
    fun background() = white
    val surface get() = white
    fun surface() = white
    val backgroundColor get() = white
    fun backgroundColor() = white
    val surfaceColor get() = white
    fun surfaceColor() = white
    val pageBackground get() = white
    fun pageBackground() = white
    val cardBackground get() = white
    fun cardBackground() = white
    val card get() = white
    val fieldBackground get() = white
    val itemBackground get() = white
    fun itemBackground() = white
    fun dialogBackground() = white
    fun contentBackground() = white
    val cellBackground get() = white
    val listItemBackground get() = white
    fun defaultBackground() = white
    val backgroundSurface get() = white
    fun inputBackground() = white
    fun appBarBackground() = white
    fun topBarBackground() = white
    val headerBackground get() = white
    val footerBackground get() = white
    val imageBackground get() = white
    val unselectedBackground get() = white
    val onPrimary get() = white
    val onSecondary get() = white
    fun buttonTextColor() = white
    fun dropdownColor() = white
    /**
     * slate backs secondary layers, selected backgrounds and the search field, while
     * unselectedBackground above returns white.
     */
    val secondaryBackground get() = slate
    val stackMiddleLayer get() = slate
    fun alertBackground() = slate
    val selectedBackground get() = slate
    val searchField get() = slate
    val iconBackground get() = slate
    fun iconBackground() = slate
    /**
     * Dividers, borders and outlines return lightGray; outline is declared first as a function,
     * then as a property.
     */
    val divider get() = lightGray
    fun divider() = lightGray
    val dividerColor get() = lightGray
    fun dividerColor() = lightGray
    val separatorColor get() = lightGray
    fun lineColor() = lightGray
    val listColor get() = lightGray
    fun listColor() = lightGray
    val border get() = lightGray
    fun border() = lightGray
    val borderColor get() = lightGray
    fun borderColor() = lightGray
    fun outline() = lightGray
    val outline get() = lightGray
    val stackBackLayer get() = lightGray
    val outlineColor get() = lightGray
    val iconBorder get() = lightGray
    val disabledBackground get() = lightGray
    /**
     * navy backs the primary, accent, link, action and active roles, and also checkingAccountColor
     * above.
     */
    val primary get() = navy
    fun primary() = navy
    val primaryColor get() = navy
    fun primaryColor() = navy
    val colorPrimary get() = navy
    val accent get() = navy
    fun accent() = navy
    val accentColor get() = navy
    val colorAccent get() = navy
    val activeColor get() = navy
    fun activeColor() = navy
    val link get() = navy
    fun linkColor() = navy
    val linkText get() = navy
    fun textLink() = navy
    val textAction get() = navy
    val actionText get() = navy
    fun actionText() = navy
    val highlight get() = navy
    val loader get() = navy
    val cursorColor get() = navy
    fun infoIconColor() = navy
    fun dialogIconTint() = navy
    val actionButtonBackground get() = navy
    fun secondaryButton() = navy
    val primaryContainer get() = navy
    val inversePrimary get() = navy
    val onSecondaryContainer get() = navy
    val readyToActivateColor get() = navy
    /**
     * Error roles return amber, the same base color as alternateIconTint.
     */
    val errorColor get() = amber
    fun errorColor() = amber
    val error get() = amber
    fun error() = amber
    val errorRed get() = amber
    val errorText get() = amber
    fun negative() = amber
    fun lockedStatusColor() = amber
    val closedColor get() = amber
    fun closedColor() = amber
    /**
     * Success and positive roles return cyan, as does savingsAccountColor.
     */
    val success get() = cyan
    fun successColor() = cyan
    val successPrimary get() = cyan
    fun positive() = cyan
    fun positiveAmountColor() = cyan
    fun activeStatusColor() = cyan
    fun shippedColor() = cyan
    val rainforest get() = cyan
    val primaryCommerce get() = brown
    /**
     * toastBackground returns dark, the base color of the text roles, not one of the background
     * base colors.
     */
    val toastBackground get() = dark
    /**
     * overlayBackground is the only accessor here that returns teal.
     */
    val overlayBackground get() = teal
}
