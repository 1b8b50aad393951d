/*
 * Mixin accessor on the add/edit server screen that exposes its ServerData and its name and
 * address edit boxes, so the screen mixin can read and move them.
 */
package dev.sylavex.shauth.client.mixin;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ManageServerScreen;
import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@SuppressWarnings("all")
@Mixin(ManageServerScreen.class)                                             
public interface ManageServerScreenAccessor {
    @Accessor("serverData")
    ServerData getServerData();

    @Accessor("nameEdit")
    EditBox getNameEdit();

    @Accessor("ipEdit")
    EditBox getIpEdit();
}
