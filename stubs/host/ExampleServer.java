// Example host for Black Guns: does Forge's and the server's part, which can't be had here. It loads
// the mods on its class path (constructs each @Mod class, registers its @Mod.EventBusSubscriber
// classes on the event bus, loads its SERVER configs from WORLD_DIR/serverconfig), starts a server
// with an overworld, and fires the game's events from typed commands, one a line on standard input.
// Not part of the mod jar.
package host;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.lorvanex.blackguns.data.BlackGunData;
import com.lorvanex.blackguns.data.BlackGunLeaderboardData;
import com.lorvanex.blackguns.data.BlackGunRank;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.brachiobombastudios.cartaddon.init.CartFightingStyles;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.items.weapons.ModGunItem;

public final class ExampleServer {

    private static final String USAGE = "commands: player NAME | style ID | hold ITEM | imbue on|off | tick N"
            + " | hit MAXHEALTH DAMAGE | kill MAXHEALTH|player | gun | logout | top N | stop";

    private static final Map<String, Item> GUNS = Map.of(
            "flintlock", new ModGunItem("Flintlock"),
            "senriku", new ModGunItem("Senriku"),
            "walker", new ModGunItem("Walker"),
            "bazooka", new ModGunItem("Bazooka"));

    public final MinecraftServer server;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private ServerPlayer player;

    private ExampleServer(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: ExampleServer WORLD_DIR [MODID...]");
            return;
        }
        ExampleServer host = start(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
        host.join("Steve");
        System.out.println("Steve joined. " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                host.run(line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            } catch (IllegalStateException e) {
                System.out.println(e.getMessage());
            }
            host.printChat();
        }
        host.save();
    }

    /**
     * Forge's part at start: the mods on the class path are loaded beside forge, minecraft,
     * mineminenomi and the other mod ids given, and a server starts on the world folder.
     */
    public static ExampleServer start(Path worldDir, String... otherMods) throws Exception {
        // Mine Mine no Mi is listed as loaded on every start, and Cart Addon only when its id is
        // passed; in Forge the mod list comes from the installed mods instead.
        Set<String> mods = new HashSet<>(List.of("forge", "minecraft", "mineminenomi"));
        mods.addAll(List.of(otherMods));
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        Path classes = Path.of(ExampleServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        ExampleServer.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class)) {
                    modClasses.add(type);
                    mods.add(type.getAnnotation(Mod.class).value());
                }
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(type);
            }
        }
        ModList.set(mods);
        for (String mod : mods) Language.load(mod);
        for (Class<?> modClass : modClasses) modClass.getConstructor().newInstance();
        // Every subscriber goes on the main event bus, whatever bus its annotation names; Forge
        // sends each one to the bus the annotation selects.
        for (Class<?> subscriber : subscribers) MinecraftForge.EVENT_BUS.register(subscriber);

        ExampleServer host = new ExampleServer(new MinecraftServer(worldDir));
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.type() == ModConfig.Type.SERVER) {
                // A missing file is read as empty, so the spec keeps its defaults, and no file is
                // written; Forge writes a default file for a config that is missing.
                config.spec().setConfig(new TomlParser().parse(
                        worldDir.resolve("serverconfig").resolve(config.fileName()), FileNotFoundAction.READ_NOTHING));
            }
        }
        return host;
    }

    /** Runs one command line; a malformed one throws IllegalArgumentException or IndexOutOfBoundsException. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "player" -> join(words[1]);
            case "style" -> EntityStatsCapability.get(current()).orElseThrow().setFightingStyle(
                    words[1].equals("twin_barrel") ? CartFightingStyles.TWIN_BARREL.get()
                            : new FightingStyle(new ResourceLocation("mineminenomi", words[1])));
            case "hold" -> current().setMainHandItem(new ItemStack(GUNS.getOrDefault(words[1], new Item(words[1]))));
            case "imbue" -> HakiHelper.setImbuingActive(current(), switch (words[1]) {
                case "on" -> true;
                case "off" -> false;
                default -> throw new IllegalArgumentException(words[1]);
            });
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "hit" -> hit(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "kill" -> MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(words[1].equals("player")
                    ? new ServerPlayer(server.m_129783_(), UUID.randomUUID(), "Rival")
                    : mob(Float.parseFloat(words[1])), new DamageSource(current())));
            case "gun" -> printGun(current().m_21205_());
            case "logout" -> {
                printChat();
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(current()));
                server.m_6846_().getPlayers().remove(player);
                System.out.println(player.m_7755_().getString() + " left");
                player = null;
            }
            case "top" -> top(Integer.parseInt(words[1]));
            default -> throw new IllegalArgumentException(words[0]);
        }
    }

    /** Joins a player, or switches to one already online; a returning player keeps its UUID. */
    public ServerPlayer join(String name) {
        player = players.computeIfAbsent(name, n -> new ServerPlayer(server.m_129783_(),
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n));
        if (!server.m_6846_().getPlayers().contains(player)) server.m_6846_().getPlayers().add(player);
        return player;
    }

    private ServerPlayer current() {
        if (player == null) throw new IllegalStateException("no player is online: player NAME joins one");
        return player;
    }

    /** N ticks of the current player: START, its tick count advances, END. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, current()));
            player.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    /** A mob of the given max health, standing three blocks along +x from the current player. */
    public LivingEntity mob(float maxHealth) {
        return new LivingEntity(server.m_129783_(), UUID.randomUUID(), Component.literal("Mob"), maxHealth,
                current().m_20185_() + 3, player.m_20189_());
    }

    private void hit(float maxHealth, float damage) {
        LivingEntity victim = mob(maxHealth);
        LivingHurtEvent event = new LivingHurtEvent(victim, new DamageSource(player), damage);
        MinecraftForge.EVENT_BUS.post(event);
        System.out.printf("damage %.2f, mob motion (%.3f, %.3f), effects %s%n",
                event.getAmount(), victim.motionX, victim.motionZ, victim.getActiveEffects());
    }

    private static void printGun(ItemStack gun) {
        if (gun.m_41619_()) {
            System.out.println("empty hand");
            return;
        }
        System.out.printf("%s: rank %s; wield %d, haki %d ticks; kills: strong %d, post-forge %d, total %d;"
                        + " progress: wield %.2f, haki %.2f, strong kills %.2f; next rank at %d post-forge kills;"
                        + " CustomModelData %d%n",
                gun.m_41786_().getString(), rankName(BlackGunData.getRank(gun)),
                BlackGunData.getWieldTime(gun), BlackGunData.getHakiImbueTime(gun),
                BlackGunData.getStrongKills(gun), BlackGunData.getPostForgeKills(gun), BlackGunData.getTotalKills(gun),
                BlackGunData.getWieldTimeProgress(gun), BlackGunData.getHakiImbueTimeProgress(gun),
                BlackGunData.getStrongKillsProgress(gun), BlackGunData.getKillsRequiredForNextRank(gun),
                gun.m_41783_() == null ? 0 : gun.m_41783_().m_128451_("CustomModelData"));
    }

    private void top(int count) {
        int place = 1;
        for (Map.Entry<UUID, BlackGunLeaderboardData.Entry> e : BlackGunLeaderboardData.get(server).top(count)) {
            BlackGunLeaderboardData.Entry entry = e.getValue();
            System.out.printf("%d. %s: %s, %d post-forge kills, %s%n", place++, entry.playerName,
                    rankName(entry.rank), entry.postForgeKills, entry.gunName);
        }
    }

    private static String rankName(BlackGunRank rank) {
        return Component.m_237115_(rank.getTranslationKey()).getString();
    }

    /** Prints, and clears, what each player has received. */
    public void printChat() {
        for (ServerPlayer p : players.values()) {
            for (Component message : p.getReceivedMessages()) {
                System.out.println("[to " + p.m_7755_().getString() + "] " + message.getString());
            }
            p.getReceivedMessages().clear();
        }
    }

    /** Writes the world's dirty saved data, as the server does when it stops. */
    public void save() {
        server.m_129783_().m_8895_().save();
    }
}
