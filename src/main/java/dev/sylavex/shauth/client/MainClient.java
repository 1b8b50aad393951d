/*
 * Client-only entry point that registers the client side of the handshake, logging before and
 * after.
 */
package dev.sylavex.shauth.client;

import dev.sylavex.shauth.Main;
import dev.sylavex.shauth.client.network.ClientHandshake;

import net.fabricmc.api.ClientModInitializer;

public class MainClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
        Main.LogDEBUG("Initializing client-side modules...");

        ClientHandshake.register();

        Main.LogINFO("Finished initializing!");
	}
}
