// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Abilities (not Mojang code): what a player may do.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
}
