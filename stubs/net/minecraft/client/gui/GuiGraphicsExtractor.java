// Stand-in for Minecraft's GUI drawing: prints each text with where it is drawn.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    /**
     * Font and colour are ignored; the text is printed, not drawn.
     */
    public void text(Font font, Component text, int x, int y, int color) {
        System.out.println("Label \"" + text.getString() + "\" at " + x + "," + y);
    }
}
