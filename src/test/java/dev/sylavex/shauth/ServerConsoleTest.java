package dev.sylavex.shauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;

import dev.sylavex.shauth.util.CommandHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.permissions.PermissionLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerConsoleTest {
    private static final Pattern KEY = Pattern.compile("^U3RldmU=\\.[A-Za-z0-9]{247}$", Pattern.MULTILINE);

    @Test
    void operatorManagesKeysThatSurviveARestart(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, Launch.SERVER, String.join("\n", "shauth", "shauth help", "shauth list",
                "shauth authorize Steve", "shauth authorize steve", "/shauth authorize Alex", "shauth list", "shauth reset Steve",
                "shauth unauthorize Alex", "shauth unauthorize Alex", "shauth reset Nobody", "shauth authorize", "") , "--port", "0");
        assertTrue(out.contains("[SHAuth] Initializing SHAuth...") && out.contains("[SHAuth] Finished initializing!"), out);
        assertTrue(Files.size(dir.resolve("config/shauth/master.key")) == 32, out);
        assertTrue(out.contains("[SHAuth] SHAuth mod made by Ravenhollow :)"), out);
        assertTrue(out.contains("- /shauth unauthorize <username> - Invalidates"), out);
        assertTrue(out.contains("Authorized user list:\nNo users found."), out);
        assertTrue(out.contains("User steve is already authorized. To reset the associated auth key use /shauth reset steve."), out);
        assertTrue(out.contains("Removed auth for user: Alex."), out);
        assertTrue(out.contains("User Alex is not authorized.") && out.contains("User Nobody is not authorized."), out);
        assertTrue(out.contains("Unknown or incomplete command: shauth authorize"), out);
        List<String> keys = new ArrayList<>();
        for (Matcher key = KEY.matcher(out); key.find(); ) keys.add(key.group());
        assertEquals(2, keys.size(), out);
        assertNotEquals(keys.get(0), keys.get(1));

        String restarted = Launch.run(dir, Launch.SERVER, "shauth list\n", "--port", "0");
        assertTrue(restarted.contains("Authorized user list:\n- steve\n\n"), restarted);
        String stored = new String(Files.readAllBytes(dir.resolve("config/shauth/data.bin")), StandardCharsets.ISO_8859_1);
        assertFalse(stored.contains("steve") || stored.contains(keys.get(1)), "data.bin holds names or keys in clear");
    }

    @Test
    void aSourceBelowOwnersMayRunOnlyTheCreditLine() {
        CommandHandler.init();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.DEDICATED);
        StringBuilder said = new StringBuilder();
        CommandSourceStack player = new CommandSourceStack(PermissionLevel.ADMINS, message -> said.append(message.getString()));
        assertEquals(1, dispatcher.execute("shauth", player));
        assertEquals("[SHAuth] SHAuth mod made by Ravenhollow :)", said.toString());
        for (String command : List.of("shauth help", "shauth authorize Steve", "shauth unauthorize Steve", "shauth reset Steve", "shauth list")) {
            assertThrows(IllegalArgumentException.class, () -> dispatcher.execute(command, player), command);
        }
        assertEquals("[SHAuth] SHAuth mod made by Ravenhollow :)", said.toString());
    }
}
