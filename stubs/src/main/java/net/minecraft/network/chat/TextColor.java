// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.TextColor (not Mojang code): an RGB text colour, maybe a named one.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

/** An RGB text colour; the sixteen named colours keep their name. */
public final class TextColor {

    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    /** The colour of a named colour format, or null for a non-colour format. */
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb, null);
    }

    /** The RGB value, 0xRRGGBB. */
    public int getValue() {
        return value;
    }

    /** The colour's name when it is a named colour, else {@code #RRGGBB}. */
    public String serialize() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof TextColor that && value == that.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
