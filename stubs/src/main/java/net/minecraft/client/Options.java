// Stand-in for Minecraft 1.21.1's net.minecraft.client.Options (not Mojang code): the client settings that are read or changed.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public boolean pauseOnLostFocus = true;
    public String languageCode = "en_us";
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
