/*
 * After either of the class_642 methods method_44292 or method_2996 returns, this copies the
 * custom tag from the passed entry into this one, so the key carries over with the rest of the
 * copied data.
 */
package dev.sylavex.shauth.client.mixin;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_642.class)
public abstract class ServerInfoCopyMixin {
    /**
     * The value is copied as a reference, null included, with no check on either side.
     */
    @Inject(method = "method_44292", at = @At("RETURN"))
    private void copyCustomTag(class_642 other, CallbackInfo ci) {
        ((ServerInfoCustomAccessor) this).setCustomTag(((ServerInfoCustomAccessor) other).getCustomTag());
    }

    @Inject(method = "method_2996", at = @At("RETURN"))
    private void copyCustomTagWithSettings(class_642 other, CallbackInfo ci) {
        ((ServerInfoCustomAccessor) this).setCustomTag(((ServerInfoCustomAccessor) other).getCustomTag());
    }
}
