// Stand-in for Brigadier's string arguments: word() takes one unquoted word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    public static ArgumentType<String> word() {
        return word -> word.matches("[0-9A-Za-z_.+-]+") ? word : null;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
