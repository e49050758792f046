// Stand-in for Minecraft 1.20.1: a living entity (a mob, or a player) with a main hand and effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    private final float maxHealth;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(Level level, UUID uuid, Component name, float maxHealth, double x, double z) {
        super(level, uuid, name, x, z);
        this.maxHealth = maxHealth;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    /** getMaxHealth */
    public float m_21233_() {
        return maxHealth;
    }

    /**
     * knockback: pushes the entity away from the direction (x, z), which points from it toward
     * whatever struck it; half of its former motion is kept.
     */
    public void m_147240_(double strength, double x, double z) {
        double length = Math.sqrt(x * x + z * z);
        // No knockback resistance or upward lift here, unlike Minecraft; a zero direction also
        // leaves motion unhalved.
        if (strength <= 0 || length == 0) return;
        motionX = motionX / 2 - x / length * strength;
        motionZ = motionZ / 2 - z / length * strength;
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        return effects.add(effect);
    }

    public List<MobEffectInstance> getActiveEffects() {
        return effects;
    }
}
