// Stand-in for Minecraft's server login listener with Fabric API's login query phase, over a plain line protocol:
// the client says "hello <name>"; each query goes out as "query <id> <channel> <base64>"; the client answers
// "answer <id> <base64>", or "answer <id>" when it does not understand; then "joined" or "disconnect <reason>".
package net.minecraft.server.network;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

public class ServerLoginPacketListenerImpl {
    public final Map<Identifier, ServerLoginNetworking.LoginQueryResponseHandler> receivers = new ConcurrentHashMap<>();
    private final MinecraftServer server;
    private final Socket socket;
    private final List<Identifier> queries = new ArrayList<>();
    private final List<Future<?>> waits = new CopyOnWriteArrayList<>();
    private PrintWriter out;
    private String name;
    private volatile boolean disconnected;

    public ServerLoginPacketListenerImpl(MinecraftServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public String getUserName() {
        return name + " (" + socket.getRemoteSocketAddress() + ")";
    }

    public synchronized void disconnect(Component reason) {
        if (disconnected) return;
        disconnected = true;
        out.println("disconnect " + reason.getString());
        System.out.println(getUserName() + " lost connection: " + reason.getString());
    }

    public void login() throws Exception {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
            String hello = in.readLine();
            if (hello == null || !hello.startsWith("hello ")) return;
            name = hello.substring("hello ".length()).trim();
            PacketSender sender = (channel, buf) -> {
                synchronized (queries) {
                    out.println("query " + queries.size() + " " + channel + " " + Base64.getEncoder().encodeToString(ByteBufUtil.getBytes(buf)));
                    queries.add(channel);
                }
            };
            ServerLoginConnectionEvents.QUERY_START.invoker().onLoginStart(this, server, sender, waits::add);
            for (int answered = 0; !disconnected && answered < queries.size(); answered++) {
                String line = in.readLine();
                if (line == null) return;
                String[] answer = line.split(" ", 3);
                Identifier channel = queries.get(Integer.parseInt(answer[1]));
                boolean understood = answer.length == 3;
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(understood ? Base64.getDecoder().decode(answer[2]) : new byte[0]));
                ServerLoginNetworking.LoginQueryResponseHandler receiver = receivers.get(channel);
                if (receiver != null) receiver.receive(server, this, understood, buf, waits::add, sender);
            }
            // This stub blocks the login thread on each synchronizer future in turn, and a failed
            // one ends login with an ExecutionException; Fabric API instead checks these futures
            // on each server tick without blocking.
            for (Future<?> wait : waits) wait.get();
            synchronized (this) {
                if (disconnected) return;
                out.println("joined");
                System.out.println(name + " joined the game");
            }
        }
    }
}
