// Stand-in for Fabric Loader's dedicated server launcher: KnotServer [--port N], in the server's folder.
package net.fabricmc.loader.impl.launch.knot;

public final class KnotServer {
    public static void main(String[] args) throws Exception {
        Knot.launch("server", "net.minecraft.server.MinecraftServer", args);
    }
}
