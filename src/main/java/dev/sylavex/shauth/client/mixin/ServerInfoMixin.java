/*
 * After class_642's method_2992 builds its class_2487, this adds the custom tag under "SHAuth"
 * when it is non-null, so the key is stored alongside the entry's own data; ServerInfoMixin_Load
 * reads it back.
 */
package dev.sylavex.shauth.client.mixin;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_642.class)
public abstract class ServerInfoMixin {
    @Inject(method = "method_2992", at = @At("RETURN"), cancellable = true)
    private void addCustomData(CallbackInfoReturnable<class_2487> cir) {
        class_2487 tag = cir.getReturnValue();
        String custom = ((ServerInfoCustomAccessor) this).getCustomTag();
        // A null tag leaves the compound unchanged, but an empty string is still stored.
        if (custom != null) {
            tag.method_10582("SHAuth", custom);
        }
        cir.setReturnValue(tag);
    }
}
