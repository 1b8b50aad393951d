/*
 * Adds a per-instance customTag string to class_642 and implements ServerInfoCustomAccessor over
 * it; the other mixins cast class_642 to that interface to read and write the key.
 */
package dev.sylavex.shauth.client.mixin;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_642.class)
public abstract class ServerInfoCustomData implements ServerInfoCustomAccessor {
    /**
     * This starts null and stays null until set, which the save-to-tag hook treats as having no
     * key.
     */
    @Unique
    private String customTag;

    @Override
    public void setCustomTag(String value) {
        this.customTag = value;
    }

    @Override
    public String getCustomTag() {
        return this.customTag;
    }
}
