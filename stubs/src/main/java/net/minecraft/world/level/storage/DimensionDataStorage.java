// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.DimensionDataStorage (not Mojang code): a level's SavedData, by file name.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);

    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) {
            return (T) cached;
        }
        // A missing or unreadable file is not cached, so each later call reads the file again;
        // Minecraft caches the miss.
        T loaded = read(factory, name);
        if (loaded != null) {
            cache.put(name, loaded);
        }
        return loaded;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }

    public void save() {
        cache.forEach((name, data) -> data.save(getDataFile(name), registries));
    }

    private File getDataFile(String name) {
        return new File(dataFolder, name + ".dat");
    }

    private <T extends SavedData> T read(SavedData.Factory<T> factory, String name) {
        File file = getDataFile(name);
        if (!file.exists()) {
            return null;
        }
        try {
            CompoundTag root = NbtIo.read(file.toPath());
            if (root == null) {
                return null;
            }
            // The factory's DataFixTypes is ignored, so old data is not upgraded first, unlike
            // Minecraft.
            return factory.deserializer().apply(root.getCompound("data"), registries);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Error loading saved data: {}", name, e);
            return null;
        }
    }
}
