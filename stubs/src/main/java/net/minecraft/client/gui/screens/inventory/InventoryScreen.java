// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.inventory.InventoryScreen (not Mojang code): the player's inventory.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends Screen {
    private static final int SLOT = 18;
    private static final int PANEL_WIDTH = 9 * SLOT + 14;
    private static final int PANEL_HEIGHT = 8 * SLOT + 23;

    private final Player player;

    public InventoryScreen(Player player) {
        // The title is a literal here, while Minecraft's inventory screen uses the translatable
        // crafting container title.
        super(Component.literal("Inventory"));
        this.player = player;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int left = (width - PANEL_WIDTH) / 2;
        int top = (height - PANEL_HEIGHT) / 2;
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xFFC6C6C6);
        graphics.hLine(left, left + PANEL_WIDTH - 1, top, 0xFFFFFFFF);
        graphics.vLine(left, top, top + PANEL_HEIGHT - 1, 0xFFFFFFFF);
        graphics.hLine(left, left + PANEL_WIDTH - 1, top + PANEL_HEIGHT - 1, 0xFF555555);
        graphics.vLine(left + PANEL_WIDTH - 1, top, top + PANEL_HEIGHT - 1, 0xFF555555);
        int x0 = left + 7;
        int y = top + 6;
        List<ItemStack> worn = List.of(player.getItemBySlot(EquipmentSlot.HEAD), player.getItemBySlot(EquipmentSlot.CHEST),
                player.getItemBySlot(EquipmentSlot.LEGS), player.getItemBySlot(EquipmentSlot.FEET));
        for (int i = 0; i < worn.size(); i++) {
            slot(graphics, worn.get(i), x0, y + i * SLOT);
        }
        slot(graphics, player.getOffhandItem(), x0 + 4 * SLOT, y + 3 * SLOT);
        graphics.drawString(font, title, x0 + 2 * SLOT, y + 2, 0xFF404040, false);
        y += 4 * SLOT + 6;
        List<ItemStack> items = player.getInventory().items;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(graphics, items.get(9 + row * 9 + col), x0 + col * SLOT, y + row * SLOT);
            }
        }
        y += 3 * SLOT + 4;
        for (int col = 0; col < 9; col++) {
            slot(graphics, items.get(col), x0 + col * SLOT, y);
        }
    }

    private void slot(GuiGraphics graphics, ItemStack stack, int x, int y) {
        graphics.fill(x, y, x + SLOT, y + SLOT, 0xFF8B8B8B);
        graphics.hLine(x, x + SLOT - 1, y, 0xFF373737);
        graphics.vLine(x, y, y + SLOT - 1, 0xFF373737);
        if (!stack.isEmpty()) {
            Gui.drawStack(graphics, font, stack, x + 1, y + 1, SLOT - 2);
        }
    }
}
