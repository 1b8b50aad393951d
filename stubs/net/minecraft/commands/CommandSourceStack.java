// Stand-in for Minecraft's command source: a permission level and where its messages go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final PermissionLevel level;
    private final Consumer<Component> output;

    public CommandSourceStack(PermissionLevel level, Consumer<Component> output) {
        this.level = level;
        this.output = output;
    }

    /** Grants a command level when this source's level is at least that one. */
    public PermissionSet permissions() {
        return permission -> permission instanceof Permission.HasCommandLevel asked && level.compareTo(asked.level()) >= 0;
    }

    /**
     * broadcastToOps is ignored; the game also tells other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        output.accept(message.get());
    }
}
