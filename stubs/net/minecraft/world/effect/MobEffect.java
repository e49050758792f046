// Stand-in for Minecraft 1.20.1: a kind of status effect, known by its registry id.
package net.minecraft.world.effect;

public class MobEffect {

    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
