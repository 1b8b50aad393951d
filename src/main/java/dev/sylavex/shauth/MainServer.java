/*
 * Server-only entry point that, in order, initializes auth storage, registers commands and
 * registers the server side of the handshake, logging before and after these steps.
 */
package dev.sylavex.shauth;

import dev.sylavex.shauth.network.ServerHandshake;
import dev.sylavex.shauth.util.AuthStorage;
import dev.sylavex.shauth.util.CommandHandler;

import net.fabricmc.api.DedicatedServerModInitializer;

public class MainServer implements DedicatedServerModInitializer {

    @Override
    public void onInitializeServer() {
        Main.LogDEBUG("Initializing server-side modules...");

        AuthStorage.init();
        CommandHandler.init();
        ServerHandshake.register();

        Main.LogINFO("Finished initializing!");
    }
}
