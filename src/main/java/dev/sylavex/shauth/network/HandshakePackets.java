/*
 * Holds the channel identifier that the client and server login handshakes share.
 */
package dev.sylavex.shauth.network;

import net.minecraft.resources.Identifier;

public final class HandshakePackets {
    public static final Identifier REQUEST_KEY = Identifier.fromNamespaceAndPath("shauth", "request_key");
}
