// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Gui (not Mojang code): the in-game HUD (hotbar, action bar, layers).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Gui {
    private static final int OVERLAY_TICKS = 60;
    private static final int SLOT = 20;

    private final Minecraft minecraft;
    private final LayeredDraw layers = new LayeredDraw();
    private Component overlayMessage;
    private int overlayTime;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public LayeredDraw layers() {
        return layers;
    }

    public void setOverlayMessage(Component message) {
        overlayMessage = message;
        overlayTime = OVERLAY_TICKS;
    }

    /**
     * animateColor is ignored here, while Minecraft's Gui uses it to cycle the action-bar text
     * colour.
     */
    public void setOverlayMessage(Component message, boolean animateColor) {
        setOverlayMessage(message);
    }

    public Component getOverlayMessage() {
        return overlayTime > 0 ? overlayMessage : null;
    }

    public void tick() {
        if (overlayTime > 0) {
            overlayTime--;
        }
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.hideGui) {
            return;
        }
        Font font = minecraft.font;
        LocalPlayer player = minecraft.player;
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        if (player != null) {
            hotbar(graphics, font, player, width, height);
        }
        Component overlay = getOverlayMessage();
        if (overlay != null) {
            graphics.drawCenteredString(font, overlay, width / 2, height - SLOT - 16, 0xFFFFFFFF);
        }
        layers.render(graphics, deltaTracker);
    }

    /**
     * The hotbar is plain filled rectangles here, where Minecraft draws sprite textures and item
     * models.
     */
    private static void hotbar(GuiGraphics graphics, Font font, LocalPlayer player, int width, int height) {
        int left = width / 2 - 9 * SLOT / 2;
        int top = height - SLOT - 1;
        graphics.fill(left - 1, top - 1, left + 9 * SLOT + 1, top + SLOT + 1, 0xC0101010);
        int selected = player.getInventory().selected;
        for (int slot = 0; slot < 9; slot++) {
            int x = left + slot * SLOT;
            graphics.fill(x + 1, top + 1, x + SLOT - 1, top + SLOT - 1, 0xFF8B8B8B);
            ItemStack stack = player.getInventory().items.get(slot);
            if (!stack.isEmpty()) {
                drawStack(graphics, font, stack, x + 2, top + 2, SLOT - 4);
            }
            if (slot == selected) {
                graphics.hLine(x - 1, x + SLOT, top - 1, 0xFFFFFFFF);
                graphics.hLine(x - 1, x + SLOT, top + SLOT, 0xFFFFFFFF);
                graphics.vLine(x - 1, top - 1, top + SLOT, 0xFFFFFFFF);
                graphics.vLine(x + SLOT, top - 1, top + SLOT, 0xFFFFFFFF);
            }
        }
    }

    public static void drawStack(GuiGraphics graphics, Font font, ItemStack stack, int x, int y, int size) {
        graphics.fill(x, y, x + size, y + size, ItemRenderer.colourOf(stack));
        String name = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath());
        String initials = name.length() > 3 ? name.substring(0, 3) : name;
        graphics.drawString(font, initials, x + 1, y + 1, 0xFFFFFFFF);
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            graphics.drawString(font, count, x + size - font.width(count), y + size - font.lineHeight + 1, 0xFFFFFFFF);
        }
    }
}
