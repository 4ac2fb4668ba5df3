// Stand-in for Minecraft 1.21.1's net.minecraft.client.Options (not Mojang code): the client settings that are read or changed.
package net.minecraft.client;

/** Client settings. */
public class Options {
    /** F1: hides the HUD and hand. */
    public boolean hideGui;
    /** Whether losing window focus opens the pause menu. */
    public boolean pauseOnLostFocus = true;
    /** The selected language code, e.g. {@code en_us}. */
    public String languageCode = "en_us";
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
