/*
 * Restores the SHAuth key when ServerData.read builds an entry from NBT, mirroring what the write
 * mixin saves.
 */
package dev.sylavex.shauth.client.mixin;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerData.class)
public abstract class ServerDataMixin_Load {

    @Inject(method = "read", at = @At("RETURN"))
    private static void readCustomData(CompoundTag root, CallbackInfoReturnable<ServerData> cir) {
        ServerData serverInfo = cir.getReturnValue();
        // Only entries saved with the key get one set; others keep a null tag. getStringOr yields
        // an empty string if the stored value is not a string.
        if (root.contains("SHAuth")) {
            ((ServerInfoCustomAccessor) serverInfo).setCustomTag(root.getStringOr("SHAuth", ""));
        }
    }

}
