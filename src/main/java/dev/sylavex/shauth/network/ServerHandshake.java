/*
 * Gates each login on a key check. When the login query phase starts, the server registers a
 * receiver for that connection, sends an empty request on the shared channel, and holds the login
 * until a future completes. The reply is compared on the server thread with the key stored for the
 * player's name. A client without the mod, a name with no entry, or a wrong key is disconnected.
 */
package dev.sylavex.shauth.network;

import dev.sylavex.shauth.Main;
import dev.sylavex.shauth.util.AuthStorage;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

public final class ServerHandshake {
	
	public static void register() {
        ServerLoginConnectionEvents.QUERY_START.register((handler, server, sender, synchronizer) -> {
        	// Every branch of the receiver completes this future, and the synchronizer below holds
        	// the login until it does.
        	CompletableFuture<Void> doneFuture = new CompletableFuture<>();
        	
        	// Registered before the request is sent, so the reply has a handler when it arrives.
        	ServerLoginNetworking.registerReceiver(handler, HandshakePackets.REQUEST_KEY,
        	        (mcServer, netHandler, understood, buf, loginSync, responseSender) -> {
        	            // False when the client did not understand the query, which the message
        	            // treats as the mod being absent.
        	            if (!understood) {
        	                netHandler.disconnect(Component.literal("This server requires the SHAuth mod.").withStyle(
        	                		ChatFormatting.RED
                	            ));
        	                doneFuture.complete(null);
        	                return;
        	            }

        	            // Read on the network thread, capped at 32767 chars, which is far above
        	            // the 256-char keys that authorize creates. The lookup then moves to the
        	            // server thread.
        	            String clientKey = buf.readUtf(32767);
        	            mcServer.execute(() -> {
        	            	String connectionInfo = netHandler.getUserName();
        	                String username;
        	                // Drops everything from the last " (" on, e.g. "Steve (abc)" gives
        	                // "Steve". AuthStorage.read lowercases it, so the name match ignores
        	                // case.
        	                int index = connectionInfo.lastIndexOf(" (");
        	                if (index != -1) {
        	                    username = connectionInfo.substring(0, index); // get the part before " ("
        	                } else {
        	                    username = connectionInfo;
        	                }
        	                String key = AuthStorage.read(username);
        	                if(key != null) {
        	                	if(!key.equals(clientKey)) {
        	        	            netHandler.disconnect(Component.literal("Invalid authentication key.").withStyle(
        	        	            		ChatFormatting.RED
	        	            	            ));
        	                    } else {
        	                    	Main.LogINFO("Login approved for connection: {}", netHandler.getUserName());
        	                    }
        	                } else {
        	        	        // A name with no stored entry is rejected in the same way as a
        	        	        // wrong key.
        	        	        netHandler.disconnect(Component.literal("Invalid authentication key.").withStyle(
        	        	        		ChatFormatting.RED
        	            	            ));
        	                }
        	                doneFuture.complete(null);
        	            });
        	        });
        	
        	// The request carries no payload; only the channel matters.
        	FriendlyByteBuf requestBuf = new FriendlyByteBuf(Unpooled.buffer());
            sender.sendPacket(HandshakePackets.REQUEST_KEY, requestBuf);

            // Wait for client response
            synchronizer.waitFor(doneFuture);
        });
    // Logged once when the listener is registered, not once per connection.
    Main.LogDEBUG("Server handshake registered.");
	}
}
