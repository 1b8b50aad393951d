/*
 * Registers the /shauth command tree on dedicated servers and turns each subcommand into
 * AuthStorage calls plus a styled chat reply. Anyone can run the bare command, which shows a
 * credit line. The help, authorize, unauthorize, reset and list subcommands need the owners
 * permission level. authorize and reset generate keys with Randomizer and show them with a
 * click-to-copy style; the login handshake later compares against that value. Every handler
 * replies only to the sender and returns 1.
 */
package dev.sylavex.shauth.util;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;

public class CommandHandler {

	/**
	 * Lead-in placed at the start of every reply.
	 */
	private static final Component prefix = Component.literal("[SHAuth] ").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD);
	
	public static void init() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
		    // On an integrated server the selection excludes dedicated, so the tree is registered
		    // only on dedicated servers.
		    if(!environment.includeDedicated) {
		    	return;
		    }
		    // The root has no requires, so anyone can run the bare command. Each child repeats the
		    // owners-level check, so players below that level can neither see nor run them. word()
		    // limits a username to a single unquoted token with no spaces.
		    dispatcher.register(Commands.literal("shauth")
            		.executes(CommandHandler::shauth)
		    		.then(Commands.literal("help")
		    				.requires(scs -> scs.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.OWNERS)))
		    				.executes(CommandHandler::help))
		    		.then(Commands.literal("authorize")
		    				.requires(scs -> scs.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.OWNERS)))
		    				.then(Commands.argument("username", StringArgumentType.word())
		            				.executes(CommandHandler::authorize)))
		            .then(Commands.literal("unauthorize")
		            		.requires(scs -> scs.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.OWNERS)))
		            		.then(Commands.argument("username", StringArgumentType.word())
		            				.executes(CommandHandler::unauthorize)))
		            .then(Commands.literal("reset")
		            		.requires(scs -> scs.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.OWNERS)))
		            		.then(Commands.argument("username", StringArgumentType.word())
		            				.executes(CommandHandler::reset)))
		            .then(Commands.literal("list")
		            		.requires(scs -> scs.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.OWNERS)))
		            		.executes(CommandHandler::list))
		    );
		});

	}
	
	/**
	 * Credit reply for the bare /shauth; it needs no permission.
	 */
	private static int shauth(CommandContext<CommandSourceStack> ctx) {
        Component text = Component.empty()
        		.append(prefix)
        		.append(Component.literal("SHAuth mod made by Ravenhollow :)").withStyle(ChatFormatting.GRAY));
        // With false, only the sender sees the reply and nothing is broadcast to other operators.
        ctx.getSource().sendSuccess(() -> text, false);
        // Brigadier takes the returned count as the command's result, and 1 marks success.
        return 1;
    }
	
	/**
	 * Lists each subcommand on its own line, with the command in gold and its description in gray.
	 * Both halves carry the same click-to-suggest and hover, so clicking either one fills the chat
	 * box.
	 */
	private static int help(CommandContext<CommandSourceStack> ctx) {
		// Bullet shown before each command line.
		Component divider = Component.literal("- ").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD);
		// Commands that take a username suggest text ending in a space, e.g. "/shauth reset ", so
		// the player only has to type the name.
		Component text = Component.empty()
				.append(prefix)
				.append(Component.literal("Help: Command list").withStyle(ChatFormatting.WHITE)).append("\n")
				.append(divider).append(
						Component.literal("/shauth help")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth help"))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GOLD)))
				.append(
						Component.literal(" - Shows this message")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth help"))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GRAY))).append("\n")
				.append(divider).append(
						Component.literal("/shauth authorize <username>")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth authorize "))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GOLD)))
				.append(
						Component.literal(" - Assigns a key to a player which grants them access to the server.")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth authorize "))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GRAY))).append("\n")
				.append(divider).append(
						Component.literal("/shauth unauthorize <username>")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth unauthorize "))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GOLD)))
				.append(
						Component.literal(" - Invalidates the key assigned to a player which revokes their access to the server.")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth unauthorize "))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GRAY))).append("\n")
				.append(divider).append(
						Component.literal("/shauth reset <username>")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth reset "))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GOLD)))
				.append(
						Component.literal(" - Reassigns a key to a player, invalidating the old one.")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth reset "))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GRAY))).append("\n")
				.append(divider).append(
						Component.literal("/shauth list")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth list"))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GOLD)))
				.append(
						Component.literal(" - Shows the list of players which have been assigned keys.")
						.setStyle(Component.literal("")
								.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth list"))
								.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
								.withColor(ChatFormatting.GRAY))).append("\n");
        // Sent only to the sender, like every reply here.
        ctx.getSource().sendSuccess(() -> text, false);
        return 1;
	}

	/**
	 * Creates a key only for a name with no entry yet. An existing entry is never overwritten
	 * here; the reply points to reset instead.
	 */
	private static int authorize(CommandContext<CommandSourceStack> ctx) {
        String username = StringArgumentType.getString(ctx, "username");
        // The check ignores case because AuthStorage lowercases names, so "Steve" counts as
        // authorized when "steve" is stored.
        if(AuthStorage.exists(username)) {
            // The reset hint is clickable and fills in "/shauth reset <name>" with the name as it
            // was typed.
            Component text = Component.empty()
            		.append(prefix)
            		.append(Component.literal("User ").withStyle(ChatFormatting.GRAY))
            		.append(Component.literal(username).withStyle(ChatFormatting.WHITE))
            		.append(Component.literal(" is already authorized." + " To reset the associated auth key use ").withStyle(ChatFormatting.GRAY))
            		.append(Component.literal("/shauth reset " + username)
            				.setStyle(Component.literal("")
            					.getStyle().withClickEvent(new ClickEvent.SuggestCommand("/shauth reset " + username))
            					.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to enter in chat.").withStyle(ChatFormatting.YELLOW)))
            					.withColor(ChatFormatting.GOLD)))
            		.append(Component.literal(".").withStyle(ChatFormatting.GRAY));
            ctx.getSource().sendSuccess(() -> text, false);
        } else {
        	// The key is the Base64 of the name, a dot, then random letters and digits that bring
        	// the Base64 part plus the padding to 255 chars. For example, "Steve" gives "U3RldmU="
        	// (8 chars), a dot and 247 random chars, 256 in all. A name whose Base64 is longer
        	// than 255 chars throws.
        	String key = Randomizer.joinBase64WithRandom(username);
        	// Stored under the lowercased name and written to disk at once.
        	AuthStorage.createOrUpdate(username, key);
        	// The key is shown to the operator with a click that copies it, because the player's
        	// client has to send this exact string.
        	Component text = Component.empty()
        			.append(prefix)
        			.append(Component.literal("User ").withStyle(ChatFormatting.GRAY))
        			.append(Component.literal(username).withStyle(ChatFormatting.WHITE))
        			.append(Component.literal(" is authorized with key:\n").withStyle(ChatFormatting.GRAY))
        			.append(
        					Component.literal(key)
        					.setStyle(Component.literal("")
        							.getStyle().withClickEvent(new ClickEvent.CopyToClipboard(key))
        							.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to copy").withStyle(ChatFormatting.YELLOW)))
        							.withColor(ChatFormatting.DARK_GRAY)));
            ctx.getSource().sendSuccess(() -> text, false);
        }
        // Returns 1 on both branches, so an already-authorized name still counts as success.
        return 1;
    }
	
	/**
	 * Removes a name's entry and rewrites the storage file; after that, the player's next login is
	 * rejected by the handshake.
	 */
	private static int unauthorize(CommandContext<CommandSourceStack> ctx) {
        String username = StringArgumentType.getString(ctx, "username");
        // Checked first, so an unknown name gets a message instead of nothing happening.
        if(AuthStorage.exists(username)) {
        	AuthStorage.delete(username);
        	Component text = Component.empty()
        			.append(prefix)
        			.append(Component.literal("Removed auth for user: ").withStyle(ChatFormatting.GRAY))
        			.append(Component.literal(username).withStyle(ChatFormatting.WHITE))
        			.append(Component.literal(".").withStyle(ChatFormatting.GRAY));
            ctx.getSource().sendSuccess(() -> text, false);
        } else {
        	Component text = Component.empty()
        			.append(prefix)
        			.append(Component.literal("User ").withStyle(ChatFormatting.GRAY))
        			.append(Component.literal(username).withStyle(ChatFormatting.WHITE))
        			.append(Component.literal(" is not authorized.").withStyle(ChatFormatting.GRAY));
            ctx.getSource().sendSuccess(() -> text, false);
        }
        return 1;
    }
	
	/**
	 * Prints each stored name on its own line as "- name". Names appear lowercased and in HashMap
	 * order, which is not sorted.
	 */
	private static int list(CommandContext<CommandSourceStack> ctx) {
	    // Works on a copy of the map, so the loop is not affected by changes made in the meantime.
	    Set<String> list = AuthStorage.listAll().keySet();
	    StringBuilder sb = new StringBuilder();
	    for (String s : list) {
	        sb.append("- ").append(s).append("\n");
	    }

	    Component listText;
	    // The builder is empty only when no names are stored, e.g. a fresh install shows "No users
	    // found."
	    if (sb.toString().isEmpty()) {
	        listText = Component.literal("No users found.").withStyle(ChatFormatting.RED);
	    } else {
	        listText = Component.literal(sb.toString()).withStyle(ChatFormatting.WHITE);
	    }

	    Component text = Component.empty()
	            .append(prefix)
	            .append(Component.literal("Authorized user list:\n").withStyle(ChatFormatting.GOLD))
	            .append(listText);

	    ctx.getSource().sendSuccess(() -> text, false);
	    return 1;
	}

	
	/**
	 * Replaces an existing entry's key with a new one, so the old key stops matching at the next
	 * login check. An unknown name gets the same reply as in unauthorize, and nothing is created.
	 */
	private static int reset(CommandContext<CommandSourceStack> ctx) {
        String username = StringArgumentType.getString(ctx, "username");
        if(AuthStorage.exists(username)) {
        	// Generated the same way as in authorize, so the new key differs from the old one only
        	// in its random part.
        	String key = Randomizer.joinBase64WithRandom(username);
        	AuthStorage.createOrUpdate(username, key);
        	Component text = Component.empty()
        			.append(prefix)
        			.append(Component.literal("User ").withStyle(ChatFormatting.GRAY))
        			.append(Component.literal(username).withStyle(ChatFormatting.WHITE))
        			.append(Component.literal(" is re-authorized with key:\n").withStyle(ChatFormatting.GRAY))
        			.append(
        					Component.literal(key)
        					.setStyle(Component.literal("")
        							.getStyle().withClickEvent(new ClickEvent.CopyToClipboard(key))
        							.withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to copy").withStyle(ChatFormatting.YELLOW)))
        							.withColor(ChatFormatting.DARK_GRAY)));
            ctx.getSource().sendSuccess(() -> text, false);
        } else {
        	// Unknown name: no entry is made, since only authorize creates one.
        	Component text = Component.empty()
        			.append(prefix)
        			.append(Component.literal("User ").withStyle(ChatFormatting.GRAY))
        			.append(Component.literal(username).withStyle(ChatFormatting.WHITE))
        			.append(Component.literal(" is not authorized.").withStyle(ChatFormatting.GRAY));
            ctx.getSource().sendSuccess(() -> text, false);
        }
        // Returns 1 on both branches, as the other handlers do.
        return 1;
    }
}
