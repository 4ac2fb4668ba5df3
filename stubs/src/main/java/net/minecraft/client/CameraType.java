// Stand-in for Minecraft 1.21.1's net.minecraft.client.CameraType (not Mojang code): first or third person view.
package net.minecraft.client;

/** Where the camera sits relative to the player. */
public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    THIRD_PERSON_FRONT;

    public boolean isFirstPerson() {
        return this == FIRST_PERSON;
    }

    /** True when the camera looks back at the player's face. */
    public boolean isMirrored() {
        return this == THIRD_PERSON_FRONT;
    }

    /** The next view in the F5 cycle. */
    public CameraType cycle() {
        return values()[(ordinal() + 1) % values().length];
    }
}
