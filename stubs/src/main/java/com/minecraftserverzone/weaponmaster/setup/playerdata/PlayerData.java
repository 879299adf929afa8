package com.minecraftserverzone.weaponmaster.setup.playerdata;

import com.minecraftserverzone.weaponmaster.setup.configs.ConfigHolder;
import com.minecraftserverzone.weaponmaster.setup.events_on_client.ClientOnlyForgeSetup;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Weapon Master's PlayerData: what Weapon Master syncs of another player, its hotbar,
 * selected slot and holster settings.
 */
public class PlayerData {
    public ItemStack[] inventory = new ItemStack[9];
    public int[] toggleSlots = new int[14];
    public String mover = ClientOnlyForgeSetup.slotMover;
    public int[] positions = ClientOnlyForgeSetup.slotPositions.clone();
    public int[] rotations = ClientOnlyForgeSetup.slotRotations.clone();
    public int[] scale = ClientOnlyForgeSetup.scale.clone();
    public String slotAttachments = ClientOnlyForgeSetup.slotAttachment;
    public int selectedSlot;

    /** The player's state as its client would send it, with the default holster settings. */
    public PlayerData(Player player) {
        for (int i = 0; i < inventory.length; i++) {
            inventory[i] = player.m_150109_().m_8020_(i);
        }
        for (int i = 0; i < toggleSlots.length; i++) {
            toggleSlots[i] = ConfigHolder.COMMON.TOGGLE_SLOT_MODEL[i].get() ? 1 : 0;
        }
        selectedSlot = player.m_150109_().f_35977_;
    }
}
