// Stand-in for Fabric API's client login networking: one global receiver a query channel.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public final class ClientLoginNetworking {
    private static final Map<Identifier, LoginQueryRequestHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static void registerGlobalReceiver(Identifier channel, LoginQueryRequestHandler handler) {
        RECEIVERS.put(channel, handler);
    }

    public static LoginQueryRequestHandler getGlobalReceiver(Identifier channel) {
        return RECEIVERS.get(channel);
    }

    @FunctionalInterface
    public interface LoginQueryRequestHandler {
        CompletableFuture<FriendlyByteBuf> receive(Minecraft client, ClientHandshakePacketListenerImpl handler, FriendlyByteBuf buf,
                Consumer<Object> callbacksConsumer);
    }
}
