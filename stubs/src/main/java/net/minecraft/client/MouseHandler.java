// Stand-in for Minecraft 1.21.1's net.minecraft.client.MouseHandler (not Mojang code): whether the cursor is captured.
package net.minecraft.client;

public class MouseHandler {
    private boolean mouseGrabbed;

    public void grabMouse() {
        mouseGrabbed = true;
    }

    public void releaseMouse() {
        mouseGrabbed = false;
    }
}
