// Stand-in for Minecraft's dedicated server: runs console commands with the console's permission and the tasks
// handed to execute on its server thread, and lets clients log in on a loopback port (ServerLoginPacketListenerImpl).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.server.permissions.PermissionLevel;

public class MinecraftServer implements Executor {
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack console = new CommandSourceStack(PermissionLevel.OWNERS, message -> System.out.println(message.getString()));
    private boolean running = true;

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 && args[0].equals("--port") ? Integer.parseInt(args[1]) : 25565;
        new MinecraftServer().run(port);
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    private void run(int port) throws IOException {
        // Passes null where the game passes a CommandBuildContext.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.DEDICATED);
        // Binds only the loopback address, where the game's server listens on the configured
        // address or on all addresses.
        try (ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            daemon(() -> {
                while (true) {
                    Socket client = socket.accept();
                    daemon(() -> new ServerLoginPacketListenerImpl(this, client).login());
                }
            });
            daemon(() -> {
                BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
                // The game handles stop as a registered command; here the console loop itself ends
                // on it.
                for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); ) {
                    String command = line.trim().startsWith("/") ? line.trim().substring(1) : line.trim();
                    if (!command.isEmpty()) execute(() -> runCommand(command));
                }
                execute(() -> running = false);
            });
            System.out.println("Done! Listening on port " + socket.getLocalPort());
            while (running) {
                try {
                    tasks.take().run();
                } catch (InterruptedException e) {
                    break;
                }
            }
            System.out.println("Stopping server");
        }
    }

    private void runCommand(String command) {
        try {
            dispatcher.execute(command, console);
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // the socket was closed: the server or the connection stopped
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
