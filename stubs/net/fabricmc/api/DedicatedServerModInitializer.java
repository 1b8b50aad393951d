// Stand-in for Fabric Loader's dedicated server entrypoint ("server" in fabric.mod.json).
package net.fabricmc.api;

public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
