// Stand-in for the Minecraft client: keeps the saved servers in servers.dat, edits them on the Add/Edit Server
// screen and joins them, driven by console lines; tasks handed to execute run on its render thread.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ManageServerScreen;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class Minecraft implements Executor {
    private static final Path SERVERS = Path.of("servers.dat");
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Render thread");
        thread.setDaemon(true);
        return thread;
    });
    private final List<ServerData> servers = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        // The game's client starts from a separate main class; this stub reads only --username,
        // and only when it is given first.
        new Minecraft().run(args.length > 1 && args[0].equals("--username") ? args[1] : "Player");
    }

    @Override
    public void execute(Runnable task) {
        renderThread.execute(task);
    }

    private void run(String username) throws Exception {
        if (Files.exists(SERVERS)) {
            try (DataInputStream input = new DataInputStream(Files.newInputStream(SERVERS))) {
                for (int i = input.readInt(); i > 0; i--) servers.add(ServerData.read(CompoundTag.read(input)));
            }
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "add" -> {
                        ServerData entry = new ServerData("Minecraft Server", "");
                        if (edit(entry, words[1], words[2], words.length > 3 ? words[3] : null)) servers.add(entry);
                    }
                    case "edit" -> {
                        ServerData entry = find(words[1]);
                        ServerData copy = new ServerData(entry.name, entry.ip);
                        copy.copyFrom(entry);
                        if (edit(copy, entry.name, entry.ip, words.length > 2 ? words[2] : null)) entry.copyFrom(copy);
                    }
                    // The game joins through its connect screen and network stack; this stub logs
                    // in over a plain line socket and prints the outcome.
                    case "join" -> System.out.println(new ClientHandshakePacketListenerImpl(this, find(words[1])).login(username));
                    default -> System.out.println("Unknown command: " + line);
                }
                save();
            } catch (Exception e) {
                System.out.println("Cannot run \"" + line + "\" (add <name> <address> [<key>] | edit <name> [<key>] | join <name>): " + e);
            }
        }
    }

    private ServerData find(String name) {
        return servers.stream().filter(server -> server.name.equals(name)).findFirst().orElseThrow();
    }

    /** Opens the screen on the entry, types into its fields, resizes the window and presses Done. */
    private boolean edit(ServerData entry, String name, String ip, String key) {
        boolean[] done = {false};
        ManageServerScreen screen = new ManageServerScreen(null, Component.literal("Edit Server Info"), accepted -> done[0] = accepted, entry);
        screen.init(427, 240);
        draw(screen);
        type(screen, "Server Name", name);
        type(screen, "Server Address", ip);
        if (key != null) type(screen, "SHAuth Key", key);
        screen.resize(320, 240);
        draw(screen);
        for (GuiEventListener child : screen.children()) {
            if (child instanceof Button button && button.getMessage().getString().equals(CommonComponents.GUI_DONE.getString())) button.onPress();
        }
        return done[0];
    }

    private static void type(ManageServerScreen screen, String field, String value) {
        for (GuiEventListener child : screen.children()) {
            if (child instanceof EditBox box && box.getMessage().getString().equals(field)) box.setValue(value);
        }
    }

    private static void draw(ManageServerScreen screen) {
        System.out.println("Screen " + screen.width + "x" + screen.height + ":");
        screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
    }

    private void save() throws IOException {
        // Saved as an entry count followed by each entry's stub tag form, not as the game's NBT
        // file with a servers list.
        try (DataOutputStream output = new DataOutputStream(Files.newOutputStream(SERVERS))) {
            output.writeInt(servers.size());
            for (ServerData server : servers) server.write().write(output);
        }
    }
}
