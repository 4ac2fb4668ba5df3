// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.sounds.SoundInstance (not Mojang code): a sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** A sound the client plays: which event, how loud and at what pitch. */
public interface SoundInstance {
    Holder<SoundEvent> getSound();

    float getVolume();

    float getPitch();
}
