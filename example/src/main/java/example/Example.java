/*
 * Runs one scripted session in the client from Minecraft.start and prints the state after each
 * step, so the effects of the loaded mods can be read from the console. It gives a longsword Epic
 * Fight's sword capability and fills hotbar slot 0 and the offhand. It then picks up three items
 * and turns battle mode on. Next it feeds in a key press and a wheel step, opens a chest menu and
 * ticks, and renders the player in and out of battle mode. Without the combat hotbar mod, its
 * capability and selection print "(not loaded)".
 */
package example;

import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.item.WeaponItem;

/**
 * One short session in the stand-in client with the mods found on the class path, printing what
 * happened after each step. It plays the host's part only: the mods do the rest.
 */
public class Example {
    /**
     * Fetched by the ItemStackHandler type alone, without referring to the combat hotbar mod's
     * classes; if no mod registers it, getCapability is empty.
     */
    private static final Capability<ItemStackHandler> COMBAT_HOTBAR = CapabilityManager.get(new CapabilityToken<>() {});

    public static void main(String[] args) throws Exception {
        // With no mod ids given, every mod on the class path loads, with configs under run/config.
        Minecraft mc = Minecraft.start(Path.of("run"));
        LocalPlayer player = mc.f_91074_;
        System.out.println("Mods loaded: " + String.join(", ", loaded("epic_fight_combat_hotbar", "ydm_x_epic_fight", "woh")));

        WeaponItem longsword = new WeaponItem("longsword");
        // Puts a one-handed sword capability in Epic Fight's item table for this longsword.
        EpicFightCapabilities.ITEM_CAPABILITIES.put(longsword, new WeaponCapability(CapabilityItem.WeaponCategories.SWORD, CapabilityItem.Styles.ONE_HAND));
        // With slot 0 already taken, an ordinary pickup cannot use that slot.
        player.m_150109_().m_6836_(0, new ItemStack(new TieredItem("iron_axe")));
        player.m_150109_().m_6836_(Inventory.SLOT_OFFHAND, new ItemStack(new ShieldItem("shield")));
        for (Item item : new Item[] {longsword, new BowItem("bow"), new Item("stick")}) {
            // Each item goes through the full touch pickup; the printout shows whether it reached
            // the hotbar or the combat hotbar.
            new ItemEntity(mc.level, new ItemStack(item)).playerTouch(player);
            System.out.println("Picked up " + item + ": hotbar " + hotbar(player) + ", combat hotbar " + combatHotbar(player));
        }

        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        patch.setEpicFightMode(true);
        System.out.println("Battle mode on");
        // Index 2 is the key 3 mapping; the tick consumes the press.
        mc.f_91066_.f_92056_[2].click();
        mc.tick();
        System.out.println("Pressed key 3: " + selection(mc));
        // With the combat hotbar mod loaded and battle mode on, this steps the combat slot;
        // otherwise the vanilla slot moves.
        mc.onScroll(1.0);
        System.out.println("Scrolled up: " + selection(mc));

        // Three rows give 27 chest slots; any combat slots are the SlotItemHandler ones, listed
        // with their positions.
        ChestMenu menu = new ChestMenu(player.m_150109_(), new SimpleContainer(27), 3);
        System.out.println("Chest menu: " + menu.f_38839_.size() + " slots; combat slots: " + menu.f_38839_.stream()
                .filter(slot -> slot instanceof SlotItemHandler).map(Example::describe).collect(Collectors.joining(", ", "[", "]")));

        // A player tick, after which the combat hotbar mod tags each combat stack with its slot.
        mc.tick();
        System.out.println("After a tick, combat hotbar " + combatHotbar(player));

        // Lists the layer classes the mods added to Epic Fight's patched player renderer during
        // start.
        System.out.println("Holster layer on Epic Fight's armature: " + mc.patchedPlayerRenderer.patchedLayers.values().stream()
                .map(layer -> layer.getClass().getSimpleName()).collect(Collectors.joining(", ")));
        // In battle mode renderPlayer takes Epic Fight's patched path; once battle mode is off it
        // takes the vanilla path, if Epic Fight's original model setting is on.
        render(mc, player, "Rendered in battle mode");
        patch.setEpicFightMode(false);
        render(mc, player, "Rendered out of battle mode");
    }

    private static void render(Minecraft mc, LocalPlayer player, String heading) {
        // Clearing the recorded draws makes each heading list only the items from this render.
        mc.m_91291_().draws.clear();
        mc.renderPlayer(player);
        System.out.println(heading + ":");
        // m30, m31 and m32 are the translation column of the pose matrix, the drawn item's
        // position.
        mc.m_91291_().draws.forEach(draw -> System.out.printf("  %s as %s at (%.2f, %.2f, %.2f)%n", draw.stack().m_41720_(), draw.context(),
                draw.pose().m30(), draw.pose().m31(), draw.pose().m32()));
    }

    private static String[] loaded(String... modIds) {
        // Keeps the given ids in order and drops those ModList does not report as loaded.
        return java.util.Arrays.stream(modIds).filter(ModList.get()::isLoaded).toArray(String[]::new);
    }

    private static String hotbar(Player player) {
        // Inventory slots 0-8 are the hotbar.
        return java.util.stream.IntStream.range(0, 9).mapToObj(i -> player.m_150109_().m_8020_(i).toString()).collect(Collectors.joining(", ", "[", "]"));
    }

    private static String combatHotbar(Player player) {
        // The map runs only when the capability is present, and the handler's own slot count sets
        // how many entries are printed.
        return player.getCapability(COMBAT_HOTBAR).map(handler -> java.util.stream.IntStream.range(0, handler.getSlots())
                .mapToObj(i -> handler.getStackInSlot(i).toString()).collect(Collectors.joining(", ", "[", "]"))).orElse("(not loaded)");
    }

    private static String selection(Minecraft mc) throws ReflectiveOperationException {
        String combat = "(not loaded)";
        if (ModList.get().isLoaded("epic_fight_combat_hotbar")) {
            // The combat selection is the combat hotbar mod's own state, which this host reads by
            // name.
            java.lang.reflect.Method selected = Class.forName("net.seldaro.epic_fight_combat_hotbar.client.HotbarSlotHandler").getMethod("getSelectedSlot", Player.class);
            // Reads the selection on both sides: the client player's, and the integrated server
            // player's, which is set by the slot message.
            combat = selected.invoke(null, mc.f_91074_) + " (server: " + selected.invoke(null, mc.serverPlayer) + ")";
        }
        return "vanilla slot " + mc.f_91074_.m_150109_().f_35977_ + ", combat slot " + combat;
    }

    private static String describe(Slot slot) {
        return slot.m_7993_() + " at (" + slot.f_40220_ + ", " + slot.f_40221_ + ")";
    }
}
