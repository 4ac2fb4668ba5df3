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
 * Translation keys to patterns ({@code "Cost: %s ms"}). One instance is current at a time; the
 * client replaces it with {@link #inject} after loading the language files.
 */
public class Language {

    private static volatile Language instance = new Language();

    private final Map<String, String> patterns = new ConcurrentHashMap<>();

    /** An empty table: every key translates to itself. */
    public Language() {
    }

    public Language(Map<String, String> patterns) {
        this.patterns.putAll(patterns);
    }

    public static Language getInstance() {
        return instance;
    }

    /** Makes {@code language} the current table. */
    public static void inject(Language language) {
        instance = language;
    }

    /** Reads a {@code lang/<code>.json} object and hands each key and pattern to {@code output}. */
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

    /** The pattern for {@code key}, or {@code fallback} when the key is unknown. */
    public String getOrDefault(String key, String fallback) {
        return patterns.getOrDefault(key, fallback);
    }

    /** The pattern for {@code key}, or the key itself when unknown. */
    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }
}
