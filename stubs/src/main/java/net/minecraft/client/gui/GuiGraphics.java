// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.GuiGraphics (not Mojang code): 2D GUI drawing, here with Java2D into an image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final int guiScale;
    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(BufferedImage target, int guiScale) {
        this.graphics = target.createGraphics();
        this.guiScale = Math.max(1, guiScale);
        this.guiWidth = (target.getWidth() + this.guiScale - 1) / this.guiScale;
        this.guiHeight = (target.getHeight() + this.guiScale - 1) / this.guiScale;
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2);
        int top = Math.min(y1, y2);
        int right = Math.max(x1, x2);
        int bottom = Math.max(y1, y2);
        if (right == left || bottom == top) {
            return;
        }
        prepare();
        graphics.setColor(color(color));
        graphics.fillRect(left, top, right - left, bottom - top);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        int left = Math.min(x1, x2);
        int right = Math.max(x1, x2);
        if (right == left || y2 == y1) {
            return;
        }
        int top = Math.min(y1, y2);
        int bottom = Math.max(y1, y2);
        prepare();
        graphics.setPaint(new GradientPaint(0, y1, color(colorTop), 0, y2, color(colorBottom)));
        graphics.fillRect(left, top, right - left, bottom - top);
        graphics.setPaint(null);
    }

    public void hLine(int x1, int x2, int y, int color) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void vLine(int x, int y1, int y2, int color) {
        fill(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /**
     * Null text returns x here, where Minecraft's GuiGraphics returns 0 for null text.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null || text.isEmpty()) {
            return x;
        }
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        prepare();
        // Text is drawn with a Java2D font, so glyph shapes and widths differ from Minecraft's
        // bitmap font.
        graphics.setFont(font.awtFont());
        int baseline = y + font.ascent();
        if (shadow) {
            int shade = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            graphics.setColor(color(shade));
            graphics.drawString(text, x + 1, baseline + 1);
        }
        graphics.setColor(color(argb));
        graphics.drawString(text, x, baseline);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text.getString(), centerX, y, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        Rectangle outer = scissors.peekLast();
        scissors.addLast(outer == null ? area : area.intersection(outer));
    }

    public void disableScissor() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("disableScissor without enableScissor");
        }
        scissors.removeLast();
    }

    public void close() {
        graphics.dispose();
    }

    private void prepare() {
        graphics.setTransform(AffineTransform.getScaleInstance(guiScale, guiScale));
        Rectangle scissor = scissors.peekLast();
        graphics.setClip(scissor);
        double[] m = pose.last().matrix();
        graphics.transform(new AffineTransform(m[0], m[4], m[1], m[5], m[3], m[7]));
    }

    private static Color color(int argb) {
        return new Color(argb, true);
    }
}
