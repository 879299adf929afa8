/*
 * Applies a Mixin to the corpse mod's CorpseAdditionalContainer class, but declares no members, so
 * it adds or changes nothing there.
 */
package net.seldaro.epic_fight_combat_hotbar.mixins.compat.corpse;

import de.maxhenkel.corpse.gui.CorpseAdditionalContainer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = CorpseAdditionalContainer.class)
public class CorpseTransferItems {
}
