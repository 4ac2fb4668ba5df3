package dev.daltelor.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;

/**
 * The {@link Locale} of the language picked in the game's options, so numbers on the HUD follow
 * the player's language (a decimal comma in French, a point in English).
 */
public final class ClientLocale {
    /** The game's own default language, en_us. */
    private static final Locale FALLBACK = Locale.US;

    private ClientLocale() {
    }

    /**
     * "fr_fr" gives fr_FR, "en_us" gives en_US; a code Java cannot read (empty, or not a language
     * tag) falls back to en_US.
     */
    public static Locale get() {
        String code = Minecraft.getInstance().options.languageCode;
        // A null or blank code never reaches the parser.
        if (code == null || code.isBlank()) {
            return FALLBACK;
        }
        // Les codes du jeu separent langue et pays par un tiret bas, les balises BCP 47 par un
        // tiret.
        Locale locale = Locale.forLanguageTag(code.trim().replace('_', '-'));
        // forLanguageTag does not throw on a code it cannot read; it returns a locale with no
        // language, and that case is caught here.
        return locale.getLanguage().isEmpty() ? FALLBACK : locale;
    }
}
