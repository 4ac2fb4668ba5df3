// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.sounds.SimpleSoundInstance (not Mojang code): a fixed sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final Holder<SoundEvent> sound;
    private final float volume;
    private final float pitch;

    /**
     * The game's constructors also take a sound source, a random source and a position.
     */
    public SimpleSoundInstance(Holder<SoundEvent> sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance(sound, 0.25F, pitch);
    }

    @Override
    public String toString() {
        return "SimpleSoundInstance[" + sound + ", volume=" + volume + ", pitch=" + pitch + "]";
    }
}
