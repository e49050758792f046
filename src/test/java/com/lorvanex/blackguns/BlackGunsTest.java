/*
 * Tests drive the Black Guns handlers through ExampleServer, starting a fresh server on a
 * temporary world for each test. Each test then fires ticks, kills and hurt events, or calls
 * BlackGunData directly, and checks the gun's NBT, the chat each player received and the
 * leaderboard. Config values are changed through the static BlackGunsConfig setters before the
 * events that read them. The tests come in two groups: the first follows whole jobs (forging,
 * rank-ups, combat, the leaderboard), and the second pins down the single rules those jobs rely
 * on.
 */
package com.lorvanex.blackguns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvanex.blackguns.config.BlackGunsConfig;
import com.lorvanex.blackguns.data.BlackGunData;
import com.lorvanex.blackguns.data.BlackGunLeaderboardData;
import com.lorvanex.blackguns.data.BlackGunRank;

import host.ExampleServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the mod through the example host: Forge's start, then the game's events. */
class BlackGunsTest {

    /**
     * JUnit gives each test an empty folder; the config test writes a serverconfig TOML into it,
     * and the leaderboard test reopens it after a save.
     */
    @TempDir
    Path world;
    ExampleServer host;
    ServerPlayer steve;

    /**
     * Every test starts with Steve online holding an unforged flintlock, in the sniper style, with
     * imbuing off; later tests show that twin_barrel and doctor block time from accruing while
     * sniper does not.
     */
    @BeforeEach
    void start() throws Exception {
        host = ExampleServer.start(world);
        steve = host.join("Steve");
        host.run("style sniper");
        host.run("imbue off");
        host.run("hold flintlock");
    }

    /**
     * The main hand is read again on every call because each hold command puts a new ItemStack
     * there.
     */
    private ItemStack gun() {
        return steve.m_21205_();
    }

    /**
     * Drains the player's inbox, so the next call sees only the messages sent since this one.
     */
    private List<String> chat(ServerPlayer player) {
        List<String> lines = player.getReceivedMessages().stream().map(Component::getString).toList();
        player.getReceivedMessages().clear();
        return lines;
    }

    /**
     * Posts a hurt event with Steve as the source and returns the amount after the handlers have
     * changed it.
     */
    private float hurt(float damage, LivingEntity victim) {
        LivingHurtEvent event = new LivingHurtEvent(victim, new DamageSource(steve), damage);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }

    /**
     * Sets both time requirements to the given number of ticks and the strong-kill requirement to
     * 0, so only time decides forging; with 0 ticks every requirement is already met.
     */
    private void requireOnlyTime(long ticks) {
        BlackGunsConfig.WIELD_TIME_REQUIRED_TICKS.set(ticks);
        BlackGunsConfig.HAKI_IMBUE_TIME_REQUIRED_TICKS.set(ticks);
        BlackGunsConfig.STRONG_KILLS_REQUIRED.set(0);
    }

    // --- One test a job ---

    @Test
    void startRegistersTheServerConfigAndReadsTheWorldsToml() throws Exception {
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/blackguns-server.toml"),
                "[forging]\nstrongKillsRequired = 7\n[rankBonuses.legendary]\ndamageBonus = 2.5\n");
        // A second start on the same world reads the TOML written above into the server config
        // that the mod's constructor registered.
        ExampleServer.start(world);

        ModConfig config = ModLoadingContext.get().getConfigs().stream()
                .filter(c -> c.fileName().equals("blackguns-server.toml")).findFirst().orElseThrow();
        assertEquals(ModConfig.Type.SERVER, config.type());
        assertEquals(BlackGunsConfig.SPEC, config.spec());
        assertEquals(7, BlackGunsConfig.STRONG_KILLS_REQUIRED.get());
        assertEquals(2.5, BlackGunsConfig.LEGENDARY_DAMAGE_BONUS.get());
        // The file does not set killsForAwakened, so this value shows that a key left out of the
        // file reads 10 here.
        assertEquals(10, BlackGunsConfig.KILLS_FOR_AWAKENED.get());
    }

    @Test
    void wieldAndHakiTimeAreBufferedThenFlushedEachMinuteAndOnLogout() {
        // Time is buffered, not written per tick: after 600 imbued ticks the gun still reads 0,
        // and the flush at 1200 ticks writes wield 1200 and haki 600, since only the first 600
        // ticks were imbued.
        host.run("imbue on");
        host.tick(600);
        assertEquals(0, BlackGunData.getWieldTime(gun()));
        host.run("imbue off");
        host.tick(600);
        assertEquals(1200, BlackGunData.getWieldTime(gun()));
        assertEquals(600, BlackGunData.getHakiImbueTime(gun()));

        // The 40 ticks past the minute stay buffered (wield is still 1200) until logout flushes
        // them, giving 1200 + 40 = 1240.
        host.tick(40);
        assertEquals(1200, BlackGunData.getWieldTime(gun()));
        host.run("logout");
        assertEquals(1240, BlackGunData.getWieldTime(gun()));
        // A second flush finds nothing pending.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(steve));
        assertEquals(1240, BlackGunData.getWieldTime(gun()));
        assertEquals(600, BlackGunData.getHakiImbueTime(gun()));
    }

    @Test
    void aGunForgesThroughTicksAndThroughAStrongKill() {
        // Alex joins first, and joining Steve again makes him current once more, so the commands
        // act on Steve's gun while Alex only receives broadcasts.
        ServerPlayer alex = host.join("Alex");
        host.join("Steve");
        requireOnlyTime(40);
        host.run("imbue on");
        // Forging happens after 40 ticks, well short of the one-minute flush, with both time
        // requirements set to 40.
        host.tick(40);

        assertEquals(BlackGunRank.FORGED, BlackGunData.getRank(gun()));
        assertEquals("Black Flintlock", gun().m_41786_().getString());
        assertEquals(1, gun().m_41783_().m_128451_("CustomModelData"));
        // Steve gets his own message first and then the server-wide one; Alex gets only the
        // broadcast.
        assertEquals(List.of("Your Black Flintlock has turned black!", "Steve's Flintlock has turned black!"), chat(steve));
        assertEquals(List.of("Steve's Flintlock has turned black!"), chat(alex));
        BlackGunLeaderboardData.Entry entry = BlackGunLeaderboardData.get(host.server).top(1).get(0).getValue();
        assertEquals(BlackGunRank.FORGED, entry.rank);
        assertEquals("Black Flintlock", entry.gunName);

        // A new walker starts with no time, but with every time requirement at 0 a single strong
        // kill (a 40-health mob) is enough to forge it.
        requireOnlyTime(0);
        BlackGunsConfig.STRONG_KILLS_REQUIRED.set(1);
        host.run("hold walker");
        host.run("kill 40");
        assertEquals(BlackGunRank.FORGED, BlackGunData.getRank(gun()));
        assertEquals("Black Walker", gun().m_41786_().getString());
    }

    @Test
    void killsAreCountedAndARankUpIsAnnounced() {
        // The rank is set directly, so the two kills below count as post-forge kills toward
        // Awakened at 2.
        BlackGunData.setRank(gun(), BlackGunRank.FORGED);
        BlackGunsConfig.KILLS_FOR_AWAKENED.set(2);

        // A 10-health mob counts toward total and post-forge kills but is not a strong kill, so
        // one kill leaves the gun Forged.
        host.run("kill 10");
        assertEquals(BlackGunRank.FORGED, BlackGunData.getRank(gun()));
        // The player kill is strong and is the second post-forge kill: totals 2, strong 1,
        // post-forge 2, which reaches Awakened.
        host.run("kill player");
        assertEquals(2, BlackGunData.getTotalKills(gun()));
        assertEquals(1, BlackGunData.getStrongKills(gun()));
        assertEquals(2, BlackGunData.getPostForgeKills(gun()));
        assertEquals(BlackGunRank.AWAKENED, BlackGunData.getRank(gun()));
        assertEquals(List.of("Your Flintlock has reached the Awakened rank!",
                "Steve's Flintlock has reached the Awakened rank!"), chat(steve));
        assertEquals(BlackGunRank.AWAKENED, BlackGunLeaderboardData.get(host.server).top(1).get(0).getValue().rank);
    }

    @Test
    void aBlackGunsHitIsMultipliedAndKnocksTheVictimAway() {
        BlackGunData.setRank(gun(), BlackGunRank.MASTERED);
        BlackGunsConfig.MASTERED_CRIT_CHANCE_BONUS.set(0.0);
        LivingEntity victim = host.mob(20);

        // With the crit bonus at 0 no crit can multiply the hit, so 10 * (1 + 0.32 + 0.18) = 15 is
        // the Mastered multiplier alone.
        assertEquals(10 * (1 + 0.32 + 0.18), hurt(10, victim), 1e-4);
        // The mob stands 3 blocks along +x from Steve at the same z, so a push away from him moves
        // it only along +x.
        assertTrue(victim.motionX > 0);
        assertEquals(0, victim.motionZ);
    }

    @Test
    void theLeaderboardKeepsEachPlayersBestInOrderAcrossSaveAndLoad() throws Exception {
        BlackGunLeaderboardData board = BlackGunLeaderboardData.get(host.server);
        UUID steveId = UUID.randomUUID();
        // Steve's first record is Awakened with 12 kills; his later Forged record with 40 kills
        // ranks lower, so the stored rank, kills and gun name stay the same while the name changes
        // to Steve2.
        board.recordIfBest(steveId, "Steve", BlackGunRank.AWAKENED, 12, "Black Walker");
        board.recordIfBest(UUID.randomUUID(), "Alex", BlackGunRank.FORGED, 0, "Black Flintlock");
        board.recordIfBest(UUID.randomUUID(), "Bob", BlackGunRank.AWAKENED, 20, "Black Senriku");
        board.recordIfBest(steveId, "Steve2", BlackGunRank.FORGED, 40, "Black Bazooka");
        host.save();

        // The board is read after a save and a fresh start on the same world; the order is by
        // rank, then kills: Bob (Awakened, 20), Steve2 (Awakened, 12), Alex (Forged).
        List<Map.Entry<UUID, BlackGunLeaderboardData.Entry>> top = BlackGunLeaderboardData.get(ExampleServer.start(world).server).top(3);
        assertEquals(List.of("Bob", "Steve2", "Alex"), top.stream().map(e -> e.getValue().playerName).toList());
        BlackGunLeaderboardData.Entry steveEntry = top.get(1).getValue();
        assertEquals(steveId, top.get(1).getKey());
        assertEquals(BlackGunRank.AWAKENED, steveEntry.rank);
        assertEquals(12, steveEntry.postForgeKills);
        assertEquals("Black Walker", steveEntry.gunName);
    }

    // --- The rules the jobs rest on ---

    @Test
    void noTimeAccruesForAPlainItemAForgedGunTheStartPhaseOrAnIneligibleStyle() {
        host.run("hold stick");
        host.tick(1200);
        // A plain item never gets a tag at all.
        assertNull(gun().m_41783_());

        host.run("hold flintlock");
        // The tick count is set to a minute boundary, yet a START-phase event alone writes
        // nothing.
        steve.f_19797_ = 1200;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, steve));
        assertNull(gun().m_41783_());

        BlackGunData.setRank(gun(), BlackGunRank.FORGED);
        host.tick(1200);
        assertEquals(0, BlackGunData.getWieldTime(gun()));

        // Holding the flintlock again gives a fresh, unforged stack, so only the style can block
        // the time below.
        host.run("hold flintlock");
        host.run("style twin_barrel");
        host.tick(1200);
        assertEquals(0, BlackGunData.getWieldTime(gun()));
        host.run("style doctor");
        host.tick(1200);
        assertEquals(0, BlackGunData.getWieldTime(gun()));

        // With the style requirement off, the doctor style accrues the full 1200 ticks.
        BlackGunsConfig.REQUIRE_ELIGIBLE_FIGHTING_STYLE.set(false);
        host.tick(1200);
        assertEquals(1200, BlackGunData.getWieldTime(gun()));
    }

    @Test
    void disablingTheModStopsTicksKillsAndCombat() {
        BlackGunsConfig.ENABLED.set(false);
        host.tick(1200);
        host.run("kill 50");
        // Neither the ticks nor the kill left any tag on the gun.
        assertNull(gun().m_41783_());

        BlackGunData.setRank(gun(), BlackGunRank.LEGENDARY);
        // Even at Legendary, a hit is not changed while the mod is disabled.
        assertEquals(10, hurt(10, host.mob(20)));
    }

    @Test
    void aPlayerKillIsAlwaysStrongAndAMobOnlyFromTheHealthThreshold() {
        // Kills at max health 40 and by a player count as strong; 39.9 does not, giving 2 strong
        // out of 3 total.
        host.run("kill player");
        host.run("kill 40");
        host.run("kill 39.9");
        assertEquals(2, BlackGunData.getStrongKills(gun()));
        assertEquals(3, BlackGunData.getTotalKills(gun()));
    }

    @Test
    void forgingWithRenameRetextureAndBroadcastOff() {
        ServerPlayer alex = host.join("Alex");
        host.join("Steve");
        requireOnlyTime(20);
        // All three forge options are turned off, so the forge changes only the rank and sends
        // only the personal message.
        BlackGunsConfig.RENAME_ON_FORGE.set(false);
        BlackGunsConfig.RETEXTURE_ON_FORGE.set(false);
        BlackGunsConfig.BROADCAST_ON_FORGE.set(false);
        host.run("imbue on");
        host.tick(20);

        assertEquals(BlackGunRank.FORGED, BlackGunData.getRank(gun()));
        assertEquals("Flintlock", gun().m_41786_().getString());
        assertFalse(gun().m_41783_().m_128441_("CustomModelData"));
        assertEquals(List.of("Your Flintlock has turned black!"), chat(steve));
        assertEquals(List.of(), chat(alex));
    }

    @Test
    void rankRules() {
        BlackGunsConfig.KILLS_FOR_AWAKENED.set(1);
        BlackGunsConfig.KILLS_FOR_MASTERED.set(3);
        BlackGunsConfig.KILLS_FOR_LEGENDARY.set(5);
        // An unforged gun has no next rank and reports -1.
        assertEquals(-1, BlackGunData.getKillsRequiredForNextRank(gun()));
        // Post-forge kills stored on an unforged gun do not rank it up; updateRank returns null.
        BlackGunData.addPostForgeKill(gun());
        BlackGunData.addPostForgeKill(gun());
        BlackGunData.addPostForgeKill(gun());
        assertNull(BlackGunData.updateRank(gun()));

        BlackGunData.setRank(gun(), BlackGunRank.FORGED);
        assertEquals(1, BlackGunData.getKillsRequiredForNextRank(gun()));
        // The gun holds 3 post-forge kills, and this kill makes 4, which is past both 1 and 3, so
        // the rank jumps from Forged straight to Mastered with one announcement.
        host.run("kill 10");
        assertEquals(BlackGunRank.MASTERED, BlackGunData.getRank(gun()));
        assertEquals(List.of("Your Flintlock has reached the Mastered rank!",
                "Steve's Flintlock has reached the Mastered rank!"), chat(steve));
        // The count reported for the next rank is the threshold of the rank above: 5 for Legendary
        // from Mastered, and 3 for Mastered from Awakened.
        assertEquals(5, BlackGunData.getKillsRequiredForNextRank(gun()));
        BlackGunData.setRank(gun(), BlackGunRank.AWAKENED);
        assertEquals(3, BlackGunData.getKillsRequiredForNextRank(gun()));

        BlackGunData.setRank(gun(), BlackGunRank.MASTERED);
        // Raising the thresholds above the gun's kills does not demote it: updateRank returns null
        // and the rank stays Mastered.
        BlackGunsConfig.KILLS_FOR_MASTERED.set(50);
        BlackGunsConfig.KILLS_FOR_LEGENDARY.set(100);
        assertNull(BlackGunData.updateRank(gun()));
        assertEquals(BlackGunRank.MASTERED, BlackGunData.getRank(gun()));

        BlackGunData.setRank(gun(), BlackGunRank.LEGENDARY);
        assertNull(BlackGunData.updateRank(gun()));
        assertEquals(-1, BlackGunData.getKillsRequiredForNextRank(gun()));
    }

    @Test
    void progressIsFullWithANoRequirementAndCappedPastIt() {
        // A requirement of 0 counts as complete (1.0), 20 of 40 haki ticks gives 0.5, and 3 of 2
        // strong kills is capped at 1.0.
        BlackGunsConfig.WIELD_TIME_REQUIRED_TICKS.set(0L);
        BlackGunsConfig.HAKI_IMBUE_TIME_REQUIRED_TICKS.set(40L);
        BlackGunsConfig.STRONG_KILLS_REQUIRED.set(2);
        BlackGunData.addHakiImbueTime(gun(), 20);
        BlackGunData.addStrongKill(gun());
        BlackGunData.addStrongKill(gun());
        BlackGunData.addStrongKill(gun());

        assertEquals(1.0F, BlackGunData.getWieldTimeProgress(gun()));
        assertEquals(0.5F, BlackGunData.getHakiImbueTimeProgress(gun()));
        assertEquals(1.0F, BlackGunData.getStrongKillsProgress(gun()));
    }

    @Test
    void aCritMultipliesTheHitAndALegendaryHitLandsItsEffect() {
        BlackGunData.setRank(gun(), BlackGunRank.FORGED);
        BlackGunsConfig.FORGED_CRIT_CHANCE_BONUS.set(1.0);
        // A crit bonus of 1.0 makes the crit certain: 10 * 1.15 = 11.5, times 1.5 for the crit,
        // gives 17.25.
        assertEquals(10 * (1 + 0.10 + 0.05) * 1.5, hurt(10, host.mob(20)), 1e-4);

        BlackGunData.setRank(gun(), BlackGunRank.LEGENDARY);
        BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_CHANCE.set(1.0);
        LivingEntity victim = host.mob(20);
        hurt(10, victim);
        // The effect chance of 1.0 makes the effect land, and with the effect settings otherwise
        // unchanged it is weakness for 60 ticks at amplifier 0.
        assertEquals("minecraft:weakness 60 0", victim.getActiveEffects().stream()
                .map(e -> e.effect() + " " + e.duration() + " " + e.amplifier()).findFirst().orElseThrow());
    }

    @Test
    void anUnknownEffectIdIsLoggedAndSkippedAndAnUnparsableOneSkipped() {
        BlackGunData.setRank(gun(), BlackGunRank.LEGENDARY);
        BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_CHANCE.set(1.0);
        LivingEntity victim = host.mob(20);
        // The logger's output goes to System.err; it is captured here and restored in the finally
        // block so later tests print normally.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_ID.set("minecraft:no_such_effect");
            hurt(10, victim);
            assertTrue(log.toString().contains("'minecraft:no_such_effect' isn't a known mob effect"), log.toString());
            log.reset();
            BlackGunsConfig.LEGENDARY_IMPACT_EFFECT_ID.set("Not An Id!");
            hurt(10, victim);
            // An id that can't be parsed is skipped without a log line, unlike a well-formed id
            // that is unknown.
            assertEquals("", log.toString());
        } finally {
            System.setErr(err);
        }
        assertTrue(victim.getActiveEffects().isEmpty());
    }

    @Test
    void aLeaderboardEntrySavedWithoutAGunNameLoadsThePlayersName() {
        // Saved leaderboard NBT is built by hand with no gun-name key; rank 2 loads as Awakened,
        // and the gun name falls back to the player's name.
        CompoundTag entry = new CompoundTag();
        entry.m_128362_("uuid", UUID.randomUUID());
        entry.m_128359_("name", "Steve");
        entry.m_128405_("rank", 2);
        entry.m_128405_("kills", 4);
        ListTag entries = new ListTag();
        entries.add(entry);
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("entries", entries);

        BlackGunLeaderboardData.Entry loaded = BlackGunLeaderboardData.load(saved).top(1).get(0).getValue();
        assertEquals(BlackGunRank.AWAKENED, loaded.rank);
        assertEquals("Steve", loaded.gunName);
    }
}
