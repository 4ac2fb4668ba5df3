// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.PlayerList (not Mojang code): the players on a server and their operator levels.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerList {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlayerList.class);

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
    private final Map<UUID, Integer> ops = new HashMap<>();
    private final int maxPlayers;
    /**
     * View and simulation distance stay at 10 in this stub; Minecraft's PlayerList can change them
     * at runtime through setViewDistance and setSimulationDistance.
     */
    private int viewDistance = 10;
    private int simulationDistance = 10;

    public PlayerList(MinecraftServer server, int maxPlayers) {
        this.server = server;
        this.maxPlayers = maxPlayers;
    }

    public void placeNewPlayer(ServerPlayer player) {
        server.getProfileCache().add(player.getGameProfile());
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        player.serverLevel().addNewPlayer(player);
        LOGGER.info("{} joined the game ({} at {})", player.getGameProfile().getName(),
                player.serverLevel().dimension().location(), player.position());
    }

    public void remove(ServerPlayer player) {
        player.serverLevel().removePlayerImmediately(player);
        players.remove(player);
        playersByUUID.remove(player.getUUID(), player);
        LOGGER.info("{} left the game", player.getGameProfile().getName());
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUUID.get(uuid);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    /**
     * Operators live only in this in-memory map here; Minecraft adds them to its ops list, saved
     * to ops.json, and sends the player its new permission level.
     */
    public void op(GameProfile profile) {
        ops.put(profile.getId(), server.getOperatorUserPermissionLevel());
    }

    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }

    public int getViewDistance() {
        return viewDistance;
    }

    public int getSimulationDistance() {
        return simulationDistance;
    }
}
