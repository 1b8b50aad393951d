/*
 * Mixin accessor on the client handshake packet listener: casting the listener to this interface
 * lets code read its serverData field through the generated getter.
 */
package dev.sylavex.shauth.client.mixin;

import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@SuppressWarnings("unused")
@Mixin(ClientHandshakePacketListenerImpl.class)
public interface ClientHandshakePacketListenerImplAccessor {
    @Accessor("serverData")
    ServerData getServerData();
}
