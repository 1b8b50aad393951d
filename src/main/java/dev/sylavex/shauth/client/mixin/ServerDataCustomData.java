/*
 * Gives every ServerData a SHAuth key string field, reached by casting to
 * ServerInfoCustomAccessor.
 */
package dev.sylavex.shauth.client.mixin;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@SuppressWarnings("unused")
@Mixin(value = ServerData.class)
public abstract class ServerDataCustomData implements ServerInfoCustomAccessor {

    /**
     * Null until read, copy or the edit screen sets it; while null, write() adds no SHAuth entry.
     */
    @Unique private String customTag;

    @Override
    public void setCustomTag(String value) {
        this.customTag = value;
    }

    @Override
    public String getCustomTag() {
        return this.customTag;
    }

}
