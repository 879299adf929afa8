package net.minecraft.world.item;

/**
 * Stand-in for Minecraft's BannerItem: a banner.
 */
public class BannerItem extends Item {
    public BannerItem(String name) {
        super(name, 16, 0);
    }
}
