// Stand-in for Minecraft 1.20.1: the en_us translations of the loaded mods.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {

    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    private Language() {}

    /** Reads assets/MODID/lang/en_us.json from the class path, where the mod ships one. */
    public static void load(String modId) throws IOException {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in == null) return;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                TRANSLATIONS.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    /** A key with no entry shows itself, as in the game. */
    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
