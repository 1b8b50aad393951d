// Stand-in for Fabric API's server login events: QUERY_START is fired for each connection that logs in.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

public final class ServerLoginConnectionEvents {
    public static final Event<QueryStart> QUERY_START = new Event<>(listeners -> (handler, server, sender, synchronizer) ->
            listeners.forEach(listener -> listener.onLoginStart(handler, server, sender, synchronizer)));

    @FunctionalInterface
    public interface QueryStart {
        void onLoginStart(ServerLoginPacketListenerImpl handler, MinecraftServer server, PacketSender sender,
                ServerLoginNetworking.LoginSynchronizer synchronizer);
    }
}
