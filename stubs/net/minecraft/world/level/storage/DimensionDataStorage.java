// Stand-in for Minecraft 1.20.1: a level's saved data, kept as <name>.dat files (gzipped, Java
// serialized tags) in the world's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Path dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** computeIfAbsent: the cached data, else the one loaded from its file, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataFolder.resolve(n + ".dat");
            if (!Files.exists(file)) return create.get();
            try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
                return load.apply((CompoundTag) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                // Throws on an unreadable file; Minecraft logs it and creates new data.
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    /** Writes every dirty data to its file, as the server does when the world saves. */
    public void save() {
        try {
            Files.createDirectories(dataFolder);
            for (Map.Entry<String, SavedData> e : cache.entrySet()) {
                if (!e.getValue().isDirty()) continue;
                try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(
                        Files.newOutputStream(dataFolder.resolve(e.getKey() + ".dat"))))) {
                    out.writeObject(e.getValue().m_7176_(new CompoundTag()));
                }
                e.getValue().setDirty(false);
            }
        } catch (IOException e) {
            // Stops at a failed write; Minecraft logs it and goes on.
            throw new UncheckedIOException(e);
        }
    }
}
