// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager (not Mojang code): plays sounds (here: records them).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** The sound engine. There is no audio device here: each played sound is recorded in order. */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    /** Every sound played so far, oldest first. */
    public List<SoundInstance> played() {
        return List.copyOf(played);
    }
}
