// Stand-in for Minecraft 1.20.1's MutableComponent: a translatable key resolves through the language file.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Resolves a translation key by substituting only plain %s in order; style calls are ignored, and
 * %% or %1$s stay as written.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder text = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            if (pattern.startsWith("%s", i) && next < args.length) {
                Object arg = args[next++];
                text.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
                i += 2;
            } else {
                text.append(pattern.charAt(i++));
            }
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
