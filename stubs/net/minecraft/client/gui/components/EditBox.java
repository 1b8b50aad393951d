// Stand-in for Minecraft's text field: a value of at most maxLength characters, with a hint shown while empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private String suggestion;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        // The game's field also cuts a longer current value to the new limit; this stub only
        // limits later values.
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    protected String contents() {
        return " value \"" + value + "\"" + (value.isEmpty() && hint != null ? " hint \"" + hint.getString() + "\"" : "")
                + (suggestion != null ? " suggestion \"" + suggestion + "\"" : "");
    }
}
