// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager (not Mojang code): plays sounds (here: records them).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }
}
