// Stand-in for Minecraft's chat colours and formats.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, GOLD, YELLOW, GRAY, DARK_GRAY, WHITE, BOLD;

    public boolean isColor() {
        return this != BOLD;
    }
}
