// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Gui (not Mojang code): the in-game HUD (hotbar, action bar, layers).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The HUD drawn over the world: the hotbar, the action-bar message, the last chat lines, then the
 * added layers in order. Nothing is drawn while {@code options.hideGui} is set.
 */
public class Gui {
    /** How long an action-bar message stays, in client ticks. */
    private static final int OVERLAY_TICKS = 60;
    /** How long a chat line stays, in client ticks. */
    private static final int CHAT_TICKS = 200;
    private static final int SLOT = 20;

    private final Minecraft minecraft;
    private final LayeredDraw layers = new LayeredDraw();
    private final List<ChatLine> chat = new ArrayList<>();
    private Component overlayMessage;
    private int overlayTime;

    private record ChatLine(Component text, int[] age) {
    }

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The HUD layers drawn after the vanilla HUD; loaders add theirs here. */
    public LayeredDraw layers() {
        return layers;
    }

    /** Shows {@code message} above the hotbar for a few seconds. */
    public void setOverlayMessage(Component message) {
        overlayMessage = message;
        overlayTime = OVERLAY_TICKS;
    }

    /**
     * Shows {@code message} above the hotbar; the stand-in draws it in its plain colour whatever
     * {@code animateColor} says.
     */
    public void setOverlayMessage(Component message, boolean animateColor) {
        setOverlayMessage(message);
    }

    /** The action-bar message showing now, or null. */
    public Component getOverlayMessage() {
        return overlayTime > 0 ? overlayMessage : null;
    }

    /** Adds a line to the chat. */
    public void addChatMessage(Component message) {
        chat.add(new ChatLine(message, new int[] {0}));
    }

    /** Chat lines still showing, oldest first. */
    public List<Component> visibleChat() {
        return chat.stream().map(ChatLine::text).toList();
    }

    public void tick() {
        if (overlayTime > 0) {
            overlayTime--;
        }
        chat.forEach(line -> line.age()[0]++);
        chat.removeIf(line -> line.age()[0] > CHAT_TICKS);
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
        int line = height - SLOT - 30 - chat.size() * font.lineHeight;
        for (ChatLine entry : chat) {
            graphics.fill(2, line - 1, 2 + Math.max(120, font.width(entry.text()) + 4), line + font.lineHeight, 0x80000000);
            graphics.drawString(font, entry.text(), 4, line, 0xFFFFFFFF);
            line += font.lineHeight;
        }
        layers.render(graphics, deltaTracker);
    }

    /** Nine slots at the bottom centre, the selected one framed, each item's name and count. */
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

    /**
     * An item in a {@code size}-unit square: a colour swatch from its id, the first letters of
     * its id, and its count when above one.
     */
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
