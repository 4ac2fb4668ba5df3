// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Font (not Mojang code): text measuring with a fixed-size Java2D font.
package net.minecraft.client.gui;

import java.awt.Canvas;
import java.awt.FontMetrics;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    private final java.awt.Font awtFont;
    private final FontMetrics metrics;

    public Font() {
        this.awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
        this.metrics = new Canvas().getFontMetrics(awtFont);
    }

    public java.awt.Font awtFont() {
        return awtFont;
    }

    public int ascent() {
        return Math.min(lineHeight - 1, metrics.getAscent());
    }

    /**
     * Widths come from a Java2D sans-serif font, not Minecraft's glyph widths.
     */
    public int width(String text) {
        return text == null || text.isEmpty() ? 0 : metrics.stringWidth(text);
    }

    public int width(Component text) {
        return text == null ? 0 : width(text.getString());
    }
}
