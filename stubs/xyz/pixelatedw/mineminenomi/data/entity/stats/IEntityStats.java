// Stand-in for Mine Mine no Mi: an entity's character stats.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public interface IEntityStats {

    boolean isSniper();

    Optional<FightingStyle> getFightingStyle();

    void setFightingStyle(FightingStyle style);
}
