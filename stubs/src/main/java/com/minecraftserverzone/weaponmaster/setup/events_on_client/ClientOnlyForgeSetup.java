package com.minecraftserverzone.weaponmaster.setup.events_on_client;

/**
 * Stand-in for Weapon Master's client settings, with working defaults. Slots 0-8 are the hotbar,
 * 9 the shield and 10 the banner. Positions and rotations hold three values per slot, in
 * hundredths of a block and in degrees.
 */
public class ClientOnlyForgeSetup {
    /** Per slot: the slots whose items push it ("1"-"9", "shield", "banner", armour names), the axis and the sign. */
    public static String slotMover = "3;z;+_3;z;+_none;z;+_none;x;-_none;x;+_none;z;+_none;z;+_none;z;+_none;z;+_123;z;+_shield;z;+_none;z;+_none;z;+";
    public static int[] slotPositions = {
        -20, 30, 15, 20, 30, 15, 0, 40, 15, -25, 0, 0, 25, 0, 0, -20, 10, 15, 20, 10, 15, -10, 50, 15, 10, 50, 15, 0, 20, 20, 0, 30, 25
    };
    public static int[] slotRotations = {
        0, 0, 45, 0, 0, -45, 0, 0, 0, 0, 90, 0, 0, -90, 0, 0, 0, 30, 0, 0, -30, 0, 0, 15, 0, 0, -15, 0, 0, 0, 0, 0, 0
    };
    public static int[] scale = new int[11];
    /** Per slot, "slot-joint": the joint the slot's item is attached to. */
    public static String slotAttachment = "0-body,1-body,2-body,3-rleg,4-lleg,5-body,6-body,7-chest,8-chest,9-body,10-body,11-body,12-body,13-body";
}
