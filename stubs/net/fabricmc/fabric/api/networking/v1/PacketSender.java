// Stand-in for Fabric API's packet sender of a connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface PacketSender {
    void sendPacket(Identifier channel, FriendlyByteBuf buf);
}
