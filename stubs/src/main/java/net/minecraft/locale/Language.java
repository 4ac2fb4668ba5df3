// Stand-in for Minecraft 1.21.1's net.minecraft.locale.Language (not Mojang code): the current translation table.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Concrete and backed by a map here, while the game's Language is abstract.
 */
public class Language {
    private static volatile Language instance = new Language();

    private final Map<String, String> patterns = new ConcurrentHashMap<>();

    public Language() {
    }

    public Language(Map<String, String> patterns) {
        this.patterns.putAll(patterns);
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    /**
     * Values go to output unchanged, while the game also rewrites numeric format specifiers to %s.
     */
    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                output.accept(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getOrDefault(String key, String fallback) {
        return patterns.getOrDefault(key, fallback);
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }
}
