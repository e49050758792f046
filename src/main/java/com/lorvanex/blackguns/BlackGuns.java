package com.lorvanex.blackguns;

import com.lorvanex.blackguns.config.BlackGunsConfig;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point. Forge constructs it once at load; the event handlers register themselves
 * through {@link Mod.EventBusSubscriber}.
 */
@Mod("blackguns")
public final class BlackGuns {

    public static final Logger LOGGER = LoggerFactory.getLogger(BlackGuns.class);

    public BlackGuns() {
        // Registers the SERVER config, read per world from serverconfig/blackguns-server.toml.
        BlackGunsConfig.register();
    }
}
