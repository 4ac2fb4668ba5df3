// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.platform.InputConstants (not Mojang code): input device kinds and key names.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM;

        public String displayName(int keyCode) {
            if ((keyCode >= 'A' && keyCode <= 'Z') || (keyCode >= '0' && keyCode <= '9')) {
                return String.valueOf((char) keyCode);
            }
            return "key " + keyCode;
        }
    }
}
