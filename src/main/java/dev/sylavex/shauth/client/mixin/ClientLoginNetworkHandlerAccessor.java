/*
 * Gives read access, through a Mixin accessor, to the class_642 held in a class_635's field_40481.
 */
package dev.sylavex.shauth.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_635;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_635.class)
public interface ClientLoginNetworkHandlerAccessor {
    @Accessor("field_40481")
    class_642 getServerInfo();
}
