// Stand-in for Minecraft's button that cycles through values (here: the server resource pack setting).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Holds no values and never cycles, unlike the game's CycleButton.
 */
public class CycleButton extends AbstractWidget {
    public CycleButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }
}
