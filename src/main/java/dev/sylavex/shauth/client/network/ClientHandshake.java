/*
 * Answers the server's login key request by replying with the custom tag saved on the server entry
 * being joined. The reply buffer becomes the login response, and a missing tag is sent as an empty
 * string.
 */
package dev.sylavex.shauth.client.network;

import dev.sylavex.shauth.Main;
import dev.sylavex.shauth.client.mixin.ClientHandshakePacketListenerImplAccessor;
import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;
import dev.sylavex.shauth.network.HandshakePackets;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.FriendlyByteBuf;

public final class ClientHandshake {

	public static void register() { 
		ClientLoginNetworking.registerGlobalReceiver(HandshakePackets.REQUEST_KEY, (client, handler, buf, callbacksConsumer) -> {
			// Runs on the client executor, so the server entry is read on the client thread.
			return CompletableFuture.supplyAsync(() -> {
				Main.LogINFO("Handshake received.");
				ServerData srv = ((ClientHandshakePacketListenerImplAccessor) handler).getServerData();
				String key = ((ServerInfoCustomAccessor)srv).getCustomTag();
				Main.LogINFO("Sending out authentication key...");
				FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
				out.writeUtf(key != null ? key : "");
				return out;
			}, client);
		});
		Main.LogDEBUG("Client handshake registered.");
    }
}
