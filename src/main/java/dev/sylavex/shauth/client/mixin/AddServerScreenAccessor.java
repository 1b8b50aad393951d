/*
 * Gives Mixin accessor reads of three class_422 fields: its class_642 entry and its two class_342
 * text fields, which AddServerScreenMixin uses for layout and saving.
 */
package dev.sylavex.shauth.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_342;
import net.minecraft.class_422;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_422.class)
public interface AddServerScreenAccessor {
    @Accessor("field_2469")
    class_642 getServer();

    @Accessor("field_2471")
    class_342 getServerNameField();

    @Accessor("field_2474")
    class_342 getAddressField();
}
