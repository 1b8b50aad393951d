// Stand-in for Minecraft's permission: what a command asks of its source.
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
