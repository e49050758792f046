package com.lorvanex.blackguns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvanex.blackguns.data.BlackGunData;

import host.ExampleServer;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With Cart Addon loaded (a JVM of its own: the mod checks for Cart Addon once a JVM). */
class CartAddonTest {

    @Test
    void twinBarrelIsEligibleWithCartAddonLoaded(@TempDir Path world) throws Exception {
        ExampleServer host = ExampleServer.start(world, "cartaddon");
        ServerPlayer player = host.join("Steve");
        // Twin barrel gives no wield time without Cart Addon; with it loaded, 1200 ticks reach the
        // minute flush.
        host.run("style twin_barrel");
        host.run("hold senriku");
        host.tick(1200);
        assertEquals(1200, BlackGunData.getWieldTime(player.m_21205_()));
    }
}
