package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.client.renderer.patched.layer.PPlayerRenderer;

/**
 * Stand-in for Epic Fight's client event about its patched renderers, posted on the mod buses.
 */
public class PatchedRenderersEvent extends Event {
    /** Lets mods add patched layers to the player renderer. */
    public static class Modify extends PatchedRenderersEvent {
        private final PPlayerRenderer playerRenderer;

        public Modify(PPlayerRenderer playerRenderer) {
            this.playerRenderer = playerRenderer;
        }

        public PPlayerRenderer getPlayerRenderer() {
            return playerRenderer;
        }
    }
}
