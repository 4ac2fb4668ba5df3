// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.GameProfileCache (not Mojang code): known player profiles by UUID and name.
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameProfileCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(GameProfileCache.class);
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final File file;
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public GameProfileCache(File file) {
        this.file = file;
        load();
    }

    public synchronized void add(GameProfile profile) {
        GameProfile old = byId.put(profile.getId(), profile);
        if (old != null) {
            byName.remove(old.getName().toLowerCase(Locale.ROOT));
        }
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        if (!profile.equals(old)) {
            save();
        }
    }

    public synchronized Optional<GameProfile> get(UUID id) {
        return Optional.ofNullable(byId.get(id));
    }

    /**
     * A name that is not cached gives an empty Optional in this stub, unlike Minecraft, which then
     * looks the profile up through its profile repository.
     */
    public synchronized Optional<GameProfile> get(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    public synchronized void save() {
        JsonArray array = new JsonArray();
        for (GameProfile profile : byId.values()) {
            JsonObject entry = new JsonObject();
            // Entries are written with name and uuid only; Minecraft also writes an expiry time
            // for each entry.
            entry.addProperty("name", profile.getName());
            entry.addProperty("uuid", profile.getId().toString());
            array.add(entry);
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(array, writer);
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to save user cache {}", file, e);
        }
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonArray array = GSON.fromJson(reader, JsonArray.class);
            if (array == null) {
                return;
            }
            for (JsonElement element : array) {
                JsonObject entry = element.getAsJsonObject();
                GameProfile profile = new GameProfile(UUID.fromString(entry.get("uuid").getAsString()),
                        entry.get("name").getAsString());
                byId.put(profile.getId(), profile);
                byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Failed to load user cache {}", file, e);
        }
    }
}
