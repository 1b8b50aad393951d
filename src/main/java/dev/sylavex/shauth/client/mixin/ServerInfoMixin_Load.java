/*
 * When the static method_2993 builds a class_642 from a class_2487, this reads the "SHAuth" string
 * back into the new entry's custom tag, mirroring the writer in ServerInfoMixin.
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
public abstract class ServerInfoMixin_Load {
    @Inject(method = "method_2993", at = @At("RETURN"))
    private static void readCustomData(class_2487 root, CallbackInfoReturnable<class_642> cir) {
        class_642 serverInfo = cir.getReturnValue();
        // The tag is set only when the key is present; otherwise it keeps its initial null.
        if (root.method_10545("SHAuth")) {
            ((ServerInfoCustomAccessor) serverInfo).setCustomTag(root.method_68564("SHAuth", ""));
        }
    }
}
