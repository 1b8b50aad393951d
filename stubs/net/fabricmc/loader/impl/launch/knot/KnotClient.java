// Stand-in for Fabric Loader's client launcher: KnotClient [--username NAME], in the game's folder.
package net.fabricmc.loader.impl.launch.knot;

public final class KnotClient {
    public static void main(String[] args) throws Exception {
        Knot.launch("client", "net.minecraft.client.Minecraft", args);
    }
}
