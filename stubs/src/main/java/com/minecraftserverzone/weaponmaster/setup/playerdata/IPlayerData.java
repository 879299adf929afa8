package com.minecraftserverzone.weaponmaster.setup.playerdata;

/**
 * Stand-in for Weapon Master's IPlayerData: a player carrying its synced PlayerData.
 */
public interface IPlayerData {
    PlayerData getPlayerData();
}
