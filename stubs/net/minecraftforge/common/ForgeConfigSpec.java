// Stand-in for Forge 47: a config spec. Each value sits at its push/pop path in the loaded TOML; a
// missing, wrong-typed or out-of-range value reads as its default, and nothing is readable before the
// config is loaded.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class ForgeConfigSpec {

    private Config config;

    /** Hands in the loaded file, as Forge does when the server starts. */
    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Builder {

        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();

        /** Comments only go into a written default file, and the stand-in writes none. */
        public Builder comment(String... lines) {
            return this;
        }

        /**
         * Unlike Forge, which splits a dotted name into several levels, this stub adds the whole
         * name as one path element.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private List<String> at(String key) {
            List<String> keyPath = new ArrayList<>(path);
            keyPath.add(key);
            return keyPath;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return new BooleanValue(spec, at(key), defaultValue);
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return new ConfigValue<>(spec, at(key), defaultValue,
                    raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return new IntValue(spec, at(key), defaultValue,
                    raw -> raw instanceof Integer value ? within(value, min, max) : null);
        }

        public LongValue defineInRange(String key, long defaultValue, long min, long max) {
            return new LongValue(spec, at(key), defaultValue, raw -> raw instanceof Integer || raw instanceof Long
                    ? within(((Number) raw).longValue(), min, max) : null);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return new DoubleValue(spec, at(key), defaultValue,
                    raw -> raw instanceof Number value ? within(value.doubleValue(), min, max) : null);
        }

        private static <N extends Comparable<N>> N within(N value, N min, N max) {
            return value.compareTo(min) >= 0 && value.compareTo(max) <= 0 ? value : null;
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {

        private final ForgeConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> read;

        ConfigValue(ForgeConfigSpec spec, List<String> path, T defaultValue, Function<Object, T> read) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.read = read;
        }

        @Override
        public T get() {
            // Unlike Forge, which caches a read value until the config reloads, this stub reads
            // the config again on each call.
            if (spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            Object raw = spec.config.get(path);
            T value = raw == null ? null : read.apply(raw);
            // A wrong-typed or out-of-range value gives the default on every read, and the file
            // keeps it, whereas Forge corrects such values when the config loads.
            return value == null ? defaultValue : value;
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ForgeConfigSpec spec, List<String> path, boolean defaultValue) {
            super(spec, path, defaultValue, raw -> raw instanceof Boolean value ? value : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ForgeConfigSpec spec, List<String> path, int defaultValue, Function<Object, Integer> read) {
            super(spec, path, defaultValue, read);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(ForgeConfigSpec spec, List<String> path, long defaultValue, Function<Object, Long> read) {
            super(spec, path, defaultValue, read);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ForgeConfigSpec spec, List<String> path, double defaultValue, Function<Object, Double> read) {
            super(spec, path, defaultValue, read);
        }
    }
}
