// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style (not Mojang code): a text component's colour and boldness.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * The look of a component: a colour and a bold flag, each possibly unset (null) so that it is
 * inherited from the parent component. Immutable.
 */
public final class Style {

    public static final Style EMPTY = new Style(null, null);

    private final TextColor color;
    private final Boolean bold;

    private Style(TextColor color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** The colour, or null when unset. */
    public TextColor getColor() {
        return color;
    }

    /** True only when bold is set to true. */
    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    /** The bold flag as set: true, false, or null when inherited. */
    public Boolean getBold() {
        return bold;
    }

    public boolean isEmpty() {
        return color == null && bold == null;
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

    /** This style with the format applied: a colour replaces the colour, BOLD sets bold. */
    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) {
            return withColor(format);
        }
        return format == ChatFormatting.BOLD ? withBold(true) : this;
    }

    /** This style over {@code parent}: every property unset here comes from the parent. */
    public Style applyTo(Style parent) {
        if (isEmpty()) return parent;
        if (parent.isEmpty()) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold);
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
