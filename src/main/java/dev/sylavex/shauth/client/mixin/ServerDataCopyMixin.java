/*
 * Keeps the SHAuth key with a server entry when ServerData copies another entry's fields.
 */
package dev.sylavex.shauth.client.mixin;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@SuppressWarnings("unused")
@Mixin(value = ServerData.class)
public abstract class ServerDataCopyMixin {

    /**
     * After either copy method returns, the other entry's tag is copied as well, null included, so
     * both copy paths carry the key.
     */
    @Inject(method = "copyNameIconFrom", at = @At("RETURN"))
    private void copyCustomTag(ServerData other, CallbackInfo ci) {
        ((ServerInfoCustomAccessor) this).setCustomTag(((ServerInfoCustomAccessor) other).getCustomTag());
    }

    @Inject(method = "copyFrom", at = @At("RETURN"))
    private void copyCustomTagWithSettings(ServerData other, CallbackInfo ci) {
        ((ServerInfoCustomAccessor) this).setCustomTag(((ServerInfoCustomAccessor) other).getCustomTag());
    }

}
