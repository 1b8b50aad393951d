// Stand-in for Minecraft's shared button texts.
package net.minecraft.network.chat;

/**
 * Literal English texts here; the game's are translatable.
 */
public final class CommonComponents {
    public static final Component GUI_DONE = Component.literal("Done");
    public static final Component GUI_CANCEL = Component.literal("Cancel");
}
