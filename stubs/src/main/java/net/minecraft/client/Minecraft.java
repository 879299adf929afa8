package net.minecraft.client;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.client.renderer.patched.layer.PPlayerRenderer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;
import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * Stand-in for the Minecraft client: one level with the local player, its options, screen, item
 * renderer and player renderers, and the integrated server's side of the local player.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public final Level level = new Level();
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    /** The integrated server's side of the local player, the sender of what this client sends. */
    public ServerPlayer serverPlayer;
    public final MultiBufferSource renderBuffers = new MultiBufferSource() {};
    public final PlayerRenderer playerRenderer = new PlayerRenderer();
    public final PPlayerRenderer patchedPlayerRenderer = new PPlayerRenderer();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    /**
     * Loads the mods found on the class path (only those named, when any are) with their configs
     * under gameDir/config, then enters a level with the local player.
     */
    public static Minecraft start(Path gameDir, String... modIds) throws Exception {
        ModLoader.load(gameDir.resolve("config"), List.of(modIds));
        instance = new Minecraft();
        UUID uuid = UUID.randomUUID();
        instance.f_91074_ = new LocalPlayer(instance.level, uuid);
        instance.level.players().add(instance.f_91074_);
        instance.serverPlayer = new ServerPlayer(new Level(), uuid);
        // Epic Fight builds its patched renderers and lets the mods modify them.
        ModLoader.postModBusEvent(new PatchedRenderersEvent.Modify(instance.patchedPlayerRenderer));
        return instance;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public static Minecraft getInstance() { return m_91087_(); }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public ItemRenderer getItemRenderer() { return m_91291_(); }

    /** One client tick: the tick event, the hotbar keys, then each player's tick event. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
        for (int i = 0; i < f_91066_.f_92056_.length; i++) {
            while (f_91066_.f_92056_[i].m_90857_()) {
                f_91074_.m_150109_().setSelectedSlot(i);
            }
        }
        for (Player player : level.players()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(player));
        }
    }

    /** The mouse wheel: moves the vanilla hotbar selection unless the scroll event is cancelled. */
    public void onScroll(double delta) {
        if (f_91080_ == null && !MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) {
            f_91074_.m_150109_().swapPaint(delta);
        }
    }

    /**
     * Draws a player. Epic Fight takes the render over in battle mode, and always when its
     * original model is off; otherwise the vanilla model and its layers draw.
     */
    @SuppressWarnings("unchecked")
    public void renderPlayer(AbstractClientPlayer player) {
        PoseStack poseStack = new PoseStack();
        int light = LevelRenderer.m_109541_(player.m_9236_(), player.m_20183_());
        AbstractClientPlayerPatch<AbstractClientPlayer> patch = EpicFightCapabilities.getEntityPatch(player, AbstractClientPlayerPatch.class);
        if (patch != null && (patch.isEpicFightMode() || !ClientConfig.enableOriginalModel)) {
            patchedPlayerRenderer.render(player, patch, playerRenderer, poseStack, renderBuffers, light, 1.0F);
        } else {
            playerRenderer.render(player, poseStack, renderBuffers, light);
        }
    }
}
