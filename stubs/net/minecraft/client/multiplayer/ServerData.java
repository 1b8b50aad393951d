// Stand-in for Minecraft's saved server entry: its name and address, and its form in servers.dat.
package net.minecraft.client.multiplayer;

import net.minecraft.nbt.CompoundTag;

public class ServerData {
    public String name;
    public String ip;

    public ServerData(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public void copyNameIconFrom(ServerData other) {
        this.name = other.name;
        this.ip = other.ip;
    }

    /**
     * Copies only name and address; the game's also copies icon and pack setting.
     */
    public void copyFrom(ServerData other) {
        copyNameIconFrom(other);
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.putString("ip", ip);
        return tag;
    }

    public static ServerData read(CompoundTag tag) {
        return new ServerData(tag.getStringOr("name", ""), tag.getStringOr("ip", ""));
    }
}
