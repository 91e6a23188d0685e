// Stand-in for Forge 47's ForgeConfigSpec: config values with defaults and ranges, kept in a TOML file.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Each value is stored under its whole path as a single key, whereas Forge splits the path at dots
 * into nested tables; get() gives the default until load accepts a value from the file, where
 * Forge throws if a value is read before its config is loaded.
 */
public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
    }

    // Loader: reads the file into the values; writes it with the defaults when absent,
    // and rewrites it when a value is missing, of the wrong type or out of range.
    public void load(Path file) {
        boolean changed = !Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                List<String> path = Collections.singletonList(value.path);
                Object raw = config.get(path);
                if (!value.accept(raw)) {
                    if (raw != null) {
                        LOGGER.warn("Config {}: {} = {} is not valid, using the default {}", file, value.path, raw, value.defaultValue);
                    }
                    config.set(path, value.defaultValue);
                    changed = true;
                }
                config.setComment(path, value.comment);
            }
            if (changed) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        // comment for the next value defined
        public Builder comment(String... lines) {
            comment.addAll(Arrays.asList(lines));
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            comment.add("Range: " + min + " ~ " + max);
            IntValue value = new IntValue(path, String.join("\n", comment), defaultValue, min, max);
            comment.clear();
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final String comment;
        final T defaultValue;
        T value;

        ConfigValue(String path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        // takes the raw value read from the file if valid
        abstract boolean accept(Object raw);

        @Override
        public T get() {
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accept(Object raw) {
            // TOML integers are read as Integer, or Long when large
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return false;
            }
            long n = ((Number) raw).longValue();
            if (n < min || n > max) {
                return false;
            }
            value = (int) n;
            return true;
        }
    }
}
