package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's LivingEntity: its hands and the item in use.
 */
public abstract class LivingEntity extends Entity {
    private InteractionHand usingHand;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public abstract ItemStack m_21205_();

    public abstract ItemStack m_21206_();

    public ItemStack getOffhandItem() { return m_21206_(); }

    /** Starts using the item in that hand, as when raising a shield. */
    public void startUsingItem(InteractionHand hand) {
        usingHand = hand;
    }

    public boolean m_6117_() {
        return usingHand != null;
    }
}
