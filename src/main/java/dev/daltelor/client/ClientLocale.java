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

    /**
     * The last code seen and its locale: the HUD asks every frame, and the language rarely
     * changes.
     */
    private static String lastCode;
    private static Locale lastLocale = FALLBACK;

    private ClientLocale() {
    }

    public static Locale get() {
        Minecraft minecraft = Minecraft.getInstance();
        // Before the options are loaded there is no language yet: the game starts in en_us.
        if (minecraft == null || minecraft.options == null) {
            return FALLBACK;
        }
        String code = minecraft.options.languageCode;
        if (code == null || !code.equals(lastCode)) {
            lastLocale = fromCode(code);
            lastCode = code;
        }
        return lastLocale;
    }

    /**
     * Turns a game language code into a locale: "fr_fr" gives fr_FR, "en_us" gives en_US. Codes
     * Java cannot read (empty, or not a language tag) fall back to en_US.
     */
    static Locale fromCode(String code) {
        if (code == null || code.isBlank()) {
            return FALLBACK;
        }
        // Les codes du jeu separent langue et pays par un tiret bas, les balises BCP 47 par un
        // tiret.
        Locale locale = Locale.forLanguageTag(code.trim().replace('_', '-'));
        return locale.getLanguage().isEmpty() ? FALLBACK : locale;
    }
}
