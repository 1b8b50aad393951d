// Stand-in for Minecraft's Add/Edit Server screen: name and address fields, the resource pack setting, Done and
// Cancel; Done stores the fields on the server entry and calls back with true.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class ManageServerScreen extends Screen {
    private static final Component NAME_LABEL = Component.literal("Server Name");
    private static final Component IP_LABEL = Component.literal("Server Address");
    private final Consumer<Boolean> callback;
    private final ServerData serverData;
    private EditBox nameEdit;
    private EditBox ipEdit;

    public ManageServerScreen(Screen lastScreen, Component title, Consumer<Boolean> callback, ServerData serverData) {
        super(title);
        this.callback = callback;
        this.serverData = serverData;
    }

    @Override
    protected void init() {
        int x = width / 2 - 100;
        nameEdit = addRenderableWidget(new EditBox(font, x, 66, 200, 20, NAME_LABEL));
        nameEdit.setValue(serverData.name);
        ipEdit = addRenderableWidget(new EditBox(font, x, 106, 200, 20, IP_LABEL));
        ipEdit.setMaxLength(128);
        ipEdit.setValue(serverData.ip);
        addRenderableWidget(new CycleButton(x, height / 4 + 72, 200, 20, Component.literal("Server Resource Packs: Prompt")));
        // The game disables Done while the address is invalid or the name empty; this stub leaves
        // it always pressable.
        addRenderableWidget(new Button(x, height / 4 + 96 + 18, 200, 20, CommonComponents.GUI_DONE, button -> onAdd()));
        addRenderableWidget(new Button(x, height / 4 + 120 + 18, 200, 20, CommonComponents.GUI_CANCEL, button -> callback.accept(false)));
    }

    @Override
    public void resize(int width, int height) {
        String name = nameEdit.getValue();
        String ip = ipEdit.getValue();
        init(width, height);
        nameEdit.setValue(name);
        ipEdit.setValue(ip);
    }

    private void onAdd() {
        serverData.name = nameEdit.getValue();
        serverData.ip = ipEdit.getValue();
        callback.accept(true);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The game also draws the title centred above; this stub prints only the two labels and
        // the widgets.
        graphics.text(font, NAME_LABEL, width / 2 - 100 + 1, 53, 0xFFA0A0A0);
        graphics.text(font, IP_LABEL, width / 2 - 100 + 1, 94, 0xFFA0A0A0);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
