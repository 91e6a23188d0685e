// Stand-in for Minecraft 1.20.1's Language: en_us.json of each loaded mod, read from the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads each en_us.json with a small hand parser into one map; missing files are skipped.
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    /** Reads assets/<modId>/lang/en_us.json, a flat JSON object of strings. */
    public void load(String modId) throws IOException {
        String path = "assets/" + modId + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void parse(String json) {
        int[] at = {json.indexOf('{') + 1};
        while (true) {
            String key = readString(json, at);
            if (key == null) {
                return;
            }
            at[0] = json.indexOf(':', at[0]) + 1;
            translations.put(key, readString(json, at));
        }
    }

    private static String readString(String json, int[] at) {
        int start = json.indexOf('"', at[0]);
        if (start < 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        int i = start + 1;
        while (json.charAt(i) != '"') {
            char c = json.charAt(i++);
            if (c == '\\') {
                char e = json.charAt(i++);
                switch (e) {
                    case 'n' -> text.append('\n');
                    case 't' -> text.append('\t');
                    case 'u' -> {
                        text.append((char) Integer.parseInt(json.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> text.append(e);
                }
            } else {
                text.append(c);
            }
        }
        at[0] = i + 1;
        return text.toString();
    }
}
