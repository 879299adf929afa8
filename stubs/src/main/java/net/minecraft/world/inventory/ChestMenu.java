package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/**
 * Stand-in for Minecraft's ChestMenu: the chest's rows, then the player's main rows and hotbar.
 */
public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Inventory inventory, Container chest, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(chest, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        addPlayerInventorySlots(inventory, 103 + (rows - 4) * 18);
    }
}
