// Stand-in for Forge 47's ForgeConfigSpec: config values with defaults and ranges, kept in a TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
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
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
    }

    // Loader: reads the file into the values; writes it with the defaults when absent,
    // and rewrites it when a value is missing, of the wrong type or out of range.
    public void load(Path file) {
        boolean existed = Files.exists(file);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the folder of " + file, e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build()) {
            boolean changed = !existed;
            boolean readable = existed;
            if (existed) {
                try {
                    config.load();
                } catch (ParsingException e) {
                    LOGGER.warn("Config file {} cannot be read ({}), writing the defaults", file, e.getMessage());
                    config.clear();
                    changed = true;
                    readable = false;
                }
            }
            // keys the spec does not know are dropped
            List<String> known = values.stream().map(v -> v.path).toList();
            List<String> keys = config.entrySet().stream().map(e -> e.getKey()).toList();
            for (String key : keys) {
                if (!known.contains(key)) {
                    config.remove(Collections.singletonList(key));
                    changed = true;
                }
            }
            for (ConfigValue<?> value : values) {
                List<String> path = Collections.singletonList(value.path);
                Object raw = config.get(path);
                if (!value.accept(raw)) {
                    if (readable) {
                        LOGGER.warn("Config {}: {} {}, using the default {}", file, value.path,
                                raw == null ? "is missing" : "= " + raw + " is not valid", value.defaultValue);
                    }
                    value.reset();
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
            if (defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException(path + ": default " + defaultValue + " outside " + min + " ~ " + max);
            }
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

        void reset() {
            value = defaultValue;
        }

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
