// Stand-in for Minecraft's chat style: colour, boldness and the click and hover events.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, bold, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, bold, clickEvent, hoverEvent);
    }

    public Style applyFormat(ChatFormatting format) {
        // Every non-colour format sets bold here; the game sets each format's own field.
        return format.isColor() ? withColor(format) : new Style(color, true, clickEvent, hoverEvent);
    }
}
