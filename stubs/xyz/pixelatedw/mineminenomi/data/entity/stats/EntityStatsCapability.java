// Stand-in for Mine Mine no Mi: the stats every player carries, kept by player id.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public final class EntityStatsCapability {

    private static final ResourceLocation SNIPER = new ResourceLocation("mineminenomi", "sniper");
    private static final Map<UUID, IEntityStats> STATS = new ConcurrentHashMap<>();

    private EntityStatsCapability() {}

    /** Players have stats; other entities have none. */
    public static Optional<IEntityStats> get(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(STATS.computeIfAbsent(entity.m_20148_(), id -> new Stats()));
    }

    private static final class Stats implements IEntityStats {

        private FightingStyle style;

        @Override
        public boolean isSniper() {
            return style != null && style.getRegistryName().equals(SNIPER);
        }

        @Override
        public Optional<FightingStyle> getFightingStyle() {
            return Optional.ofNullable(style);
        }

        @Override
        public void setFightingStyle(FightingStyle style) {
            this.style = style;
        }
    }
}
