package net.minecraft.client.player;

import java.util.UUID;

import com.minecraftserverzone.weaponmaster.setup.playerdata.IPlayerData;
import com.minecraftserverzone.weaponmaster.setup.playerdata.PlayerData;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * Stand-in for Minecraft's AbstractClientPlayer. It carries Weapon Master's synced PlayerData, as
 * Weapon Master adds it to players, and Epic Fight's patch, as Epic Fight attaches it.
 */
public abstract class AbstractClientPlayer extends Player implements IPlayerData {
    /** Weapon Master's synced settings for this player; null until synced. */
    public PlayerData playerData;

    protected AbstractClientPlayer(Level level, UUID uuid) {
        super(level, uuid);
        capabilities.add(EpicFightCapabilities.provider(new AbstractClientPlayerPatch<>(this)));
    }

    @Override
    public PlayerData getPlayerData() {
        return playerData;
    }
}
