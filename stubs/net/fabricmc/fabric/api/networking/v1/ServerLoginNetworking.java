// Stand-in for Fabric API's server login networking: the answer receivers of one connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.concurrent.Future;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

public final class ServerLoginNetworking {
    public static void registerReceiver(ServerLoginPacketListenerImpl handler, Identifier channel, LoginQueryResponseHandler responseHandler) {
        handler.receivers.put(channel, responseHandler);
    }

    @FunctionalInterface
    public interface LoginQueryResponseHandler {
        void receive(MinecraftServer server, ServerLoginPacketListenerImpl handler, boolean understood, FriendlyByteBuf buf,
                LoginSynchronizer synchronizer, PacketSender responseSender);
    }

    @FunctionalInterface
    public interface LoginSynchronizer {
        void waitFor(Future<?> future);
    }
}
