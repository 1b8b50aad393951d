// Stand-in for Minecraft's client login listener with Fabric API's login query answers, over the stand-in server's
// line protocol (see ServerLoginPacketListenerImpl): each query is answered through the receiver that
// ClientLoginNetworking holds for its channel, or "not understood" where none is registered.
package net.minecraft.client.multiplayer;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public class ClientHandshakePacketListenerImpl {
    private final Minecraft minecraft;
    private final ServerData serverData;

    public ClientHandshakePacketListenerImpl(Minecraft minecraft, ServerData serverData) {
        this.minecraft = minecraft;
        this.serverData = serverData;
    }

    /** Logs in as the given name: answers "Joined ..." or "Disconnected: <reason>". */
    public String login(String username) throws Exception {
        // Splits at the last colon only; the game's address parser also handles bracketed IPv6
        // hosts.
        int colon = serverData.ip.lastIndexOf(':');
        String host = colon < 0 ? serverData.ip : serverData.ip.substring(0, colon);
        int port = colon < 0 ? 25565 : Integer.parseInt(serverData.ip.substring(colon + 1));
        try (Socket socket = new Socket(host, port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            out.println("hello " + username);
            for (String line; (line = in.readLine()) != null; ) {
                String[] query = line.split(" ", 4);
                if (line.equals("joined")) return "Joined " + serverData.name + " as " + username;
                if (query[0].equals("disconnect")) return "Disconnected: " + line.substring("disconnect ".length());
                ClientLoginNetworking.LoginQueryRequestHandler receiver = ClientLoginNetworking.getGlobalReceiver(Identifier.parse(query[2]));
                FriendlyByteBuf answer = receiver == null ? null : receiver.receive(minecraft, this,
                        new FriendlyByteBuf(Unpooled.wrappedBuffer(Base64.getDecoder().decode(query[3]))), callback -> { }).get();
                out.println("answer " + query[1] + (answer == null ? "" : " " + Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(answer))));
            }
            return "Disconnected: connection lost";
        }
    }
}
