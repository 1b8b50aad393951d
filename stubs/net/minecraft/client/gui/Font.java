// Stand-in for Minecraft's font: the stand-in screens print text instead of drawing it.
package net.minecraft.client.gui;

/**
 * Has no members here; the game's Font measures and draws text.
 */
public class Font {
}
