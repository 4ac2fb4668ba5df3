// Stand-in for Minecraft 1.21.1's net.minecraft.client.MouseHandler (not Mojang code): whether the cursor is captured.
package net.minecraft.client;

/** The mouse: only whether the cursor is grabbed by the game (no real cursor here). */
public class MouseHandler {
    private boolean mouseGrabbed;

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    public void grabMouse() {
        mouseGrabbed = true;
    }

    public void releaseMouse() {
        mouseGrabbed = false;
    }
}
