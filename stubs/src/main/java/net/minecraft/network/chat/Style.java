// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style (not Mojang code): a text component's colour and boldness.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null);

    private final TextColor color;
    private final Boolean bold;

    private Style(TextColor color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public TextColor getColor() {
        return color;
    }

    public Boolean getBold() {
        return bold;
    }

    public Style withColor(TextColor color) {
        return new Style(color, bold);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : TextColor.fromLegacyFormat(format));
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold);
    }

    /**
     * Only colours and BOLD change the style here; other formats, such as ITALIC or RESET, return
     * it unchanged, unlike Minecraft.
     */
    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) {
            return withColor(format);
        }
        return format == ChatFormatting.BOLD ? withBold(true) : this;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Style that
                && Objects.equals(color, that.color) && Objects.equals(bold, that.bold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + "}";
    }
}
