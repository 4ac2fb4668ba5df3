// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.screens.Screen (not Mojang code): a full-window menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A screen over the game: sized to the GUI area when shown, ticked with the client, drawn each
 * frame, and fed key and mouse input. Escape closes it.
 */
public abstract class Screen {
    /** GLFW key code of Escape. */
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called by the client when the screen is shown or the window resized. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    /** Lays the screen out; {@link #width}, {@link #height}, {@link #font} are set. */
    protected void init() {
    }

    /** Called once per client tick while shown. */
    public void tick() {
    }

    /** Draws the background, then the screen's own content in subclasses. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
    }

    /** Dims the game behind the screen. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    /** Escape closes the screen; other keys are not handled here. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /** Closes this screen, back to the game. */
    public void onClose() {
        minecraft.setScreen(null);
    }

    /** Called when another screen (or none) replaces this one. */
    public void removed() {
    }

    /** Whether the single-player game pauses while this screen is shown. */
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + title.getString() + "]";
    }
}
