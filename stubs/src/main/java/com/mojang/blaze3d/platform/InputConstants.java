// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.InputConstants (not Mojang code): input device kinds and key names.
package com.mojang.blaze3d.platform;

/** Input constants: the kinds of input a key mapping can be bound to. */
public final class InputConstants {
    private InputConstants() {
    }

    /** The device a key code belongs to. */
    public enum Type {
        /** A keyboard key, identified by its GLFW key code. */
        KEYSYM;

        /** A short display name for a key code of this type ("G", "7", "key 262"). */
        public String displayName(int keyCode) {
            if ((keyCode >= 'A' && keyCode <= 'Z') || (keyCode >= '0' && keyCode <= '9')) {
                return String.valueOf((char) keyCode);
            }
            return "key " + keyCode;
        }
    }
}
