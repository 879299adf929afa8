package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/**
 * Stand-in for Minecraft's ItemEntity: a stack lying in the level, picked up on touch.
 */
public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(Level level, ItemStack stack) {
        super(level, UUID.randomUUID());
        this.stack = stack;
    }

    public ItemStack m_32055_() {
        return stack;
    }

    /** Forge's pickup event first; unless it is cancelled, what is left goes into the inventory. */
    public void playerTouch(Player player) {
        if (!MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) {
            player.m_150109_().add(stack);
        }
    }
}
