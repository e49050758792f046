// Stand-in for Mine Mine no Mi: whether an entity has Busoshoku Haki imbuing on.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class HakiHelper {

    private static final Set<UUID> IMBUING = ConcurrentHashMap.newKeySet();

    private HakiHelper() {}

    public static boolean hasImbuingActive(LivingEntity entity) {
        return IMBUING.contains(entity.m_20148_());
    }

    /** The imbuing ability switched on or off. */
    public static void setImbuingActive(LivingEntity entity, boolean active) {
        if (active) {
            IMBUING.add(entity.m_20148_());
        } else {
            IMBUING.remove(entity.m_20148_());
        }
    }
}
