package de.maxhenkel.corpse.gui;

/**
 * Stand-in for Corpse's additional container, the target of part 001's Corpse compat mixin.
 */
public class CorpseAdditionalContainer {
}
