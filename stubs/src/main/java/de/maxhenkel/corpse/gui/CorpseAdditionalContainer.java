package de.maxhenkel.corpse.gui;

/**
 * Stand-in for Corpse's additional container, the target of the combat hotbar mod's Corpse compat
 * mixin.
 */
public class CorpseAdditionalContainer {
}
