/*
 * Adds the SHAuth key to the NBT tag that ServerData.write returns, so the key is saved along with
 * the server entry.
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
public abstract class ServerDataMixin {

    @Inject(
        method = "write",
        at = @At("RETURN"),
        cancellable = true
    )
    private void addCustomData(CallbackInfoReturnable<CompoundTag> cir) {
        CompoundTag tag = cir.getReturnValue();
        String custom = ((ServerInfoCustomAccessor) this).getCustomTag();
        // A null key adds nothing; an empty string is still written.
        if (custom != null) tag.putString("SHAuth", custom);
        cir.setReturnValue(tag);
    }

}
