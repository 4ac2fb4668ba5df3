package dev.daltelor.command;

import com.mojang.authlib.GameProfile;

import dev.daltelor.ownership.OwnershipProviders;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;

/** Noms affichables des proprietaires, et l'inverse : le UUID d'un nom de joueur. */
public final class Names {

    /** Shown for chunks that nobody claimed. */
    private static final String ORPHAN_NAME = "(orphelin)";

    private Names() {
    }

    /** Online player first, then the server's profile cache, then the orphan, else the raw UUID. */
    public static String of(MinecraftServer server, UUID uuid) {
        ServerPlayer online = server.getPlayerList().getPlayer(uuid);
        if (online != null) {
            return online.getGameProfile().getName();
        }
        GameProfileCache cache = server.getProfileCache();
        // getProfileCache may return null, and that is treated as an empty cache.
        Optional<GameProfile> known = cache == null ? Optional.empty() : cache.get(uuid);
        if (known.isPresent()) {
            return known.get().getName();
        }
        // The orphan check comes after the lookups, so an online or cached profile with that UUID
        // keeps its own name.
        return OwnershipProviders.ORPHAN.equals(uuid) ? ORPHAN_NAME : uuid.toString();
    }

    /** UUID d'un joueur connecte ou deja vu par le serveur, vide si le nom est inconnu. */
    public static Optional<UUID> lookup(MinecraftServer server, String name) {
        ServerPlayer online = server.getPlayerList().getPlayerByName(name);
        if (online != null) {
            return Optional.of(online.getUUID());
        }
        GameProfileCache cache = server.getProfileCache();
        // A name that is neither online nor in the cache gives an empty result.
        return cache == null ? Optional.empty() : cache.get(name).map(GameProfile::getId);
    }
}
