// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Font (not Mojang code): text measuring with a fixed-size Java2D font.
package net.minecraft.client.gui;

import java.awt.Canvas;
import java.awt.FontMetrics;

import net.minecraft.network.chat.Component;

/** The GUI font: a fixed 8-point sans-serif Java2D font, measured in GUI units, 9 units per line. */
public class Font {
    /** Height of one line of text, in GUI units. */
    public final int lineHeight = 9;

    private final java.awt.Font awtFont;
    private final FontMetrics metrics;

    public Font() {
        this.awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
        this.metrics = new Canvas().getFontMetrics(awtFont);
    }

    /** The Java2D font that {@link GuiGraphics} draws with. */
    public java.awt.Font awtFont() {
        return awtFont;
    }

    /** Distance from the top of a line to the text baseline, in GUI units. */
    public int ascent() {
        return Math.min(lineHeight - 1, metrics.getAscent());
    }

    /** The width of {@code text} in GUI units. */
    public int width(String text) {
        return text == null || text.isEmpty() ? 0 : metrics.stringWidth(text);
    }

    /** The width of the component's plain text in GUI units. */
    public int width(Component text) {
        return text == null ? 0 : width(text.getString());
    }
}
