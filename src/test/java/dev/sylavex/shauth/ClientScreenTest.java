package dev.sylavex.shauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientScreenTest {
    private static final Pattern WIDGET = Pattern.compile("^\\w+ \"([^\"]*)\" at (\\d+),(\\d+) (\\d+)x(\\d+)");

    @Test
    void keyFieldIsLaidOutAndKeptInServersDat(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, Launch.CLIENT, "add Home localhost:25565 first-key\n");
        assertTrue(out.contains("[SHAuth] Initializing SHAuth...") && out.contains("[SHAuth] Finished initializing!"), out);
        assertTrue(out.contains("EditBox \"SHAuth Key\" at 113,130 200x20 value \"\" hint \"Leave empty if not required\""), out);
        assertTrue(out.contains("Label \"SHAuth Key\""), out);
        for (String screen : out.split("Screen ")) {
            if (screen.contains("Done")) assertLaidOut(screen);
        }
        assertTrue(out.contains("value \"first-key\""), "the typed key is kept over a resize:\n" + out);

        String edited = Launch.run(dir, Launch.CLIENT, "edit Home second-key\nadd Spare localhost:25566\n");
        assertTrue(edited.contains("EditBox \"SHAuth Key\" at 113,130 200x20 value \"first-key\""), edited);
        String saved = new String(Files.readAllBytes(dir.resolve("servers.dat")), StandardCharsets.UTF_8);
        assertTrue(saved.contains("SHAuth\0\nsecond-key") && saved.contains("Spare") && saved.endsWith("SHAuth\0\0"), saved);
        assertFalse(saved.contains("first-key"), saved);
    }

    /** No two widgets overlap, and the key field sits between the address field and Done. */
    private static void assertLaidOut(String screen) {
        Map<String, int[]> widgets = new HashMap<>();
        List<int[]> boxes = new ArrayList<>();
        for (String line : screen.split("\n")) {
            Matcher widget = WIDGET.matcher(line);
            if (!widget.find() || widgets.containsKey(widget.group(1))) continue;
            int[] box = {Integer.parseInt(widget.group(2)), Integer.parseInt(widget.group(3)),
                    Integer.parseInt(widget.group(4)), Integer.parseInt(widget.group(5))};
            for (int[] other : boxes) {
                boolean apart = box[0] + box[2] <= other[0] || other[0] + other[2] <= box[0]
                        || box[1] + box[3] <= other[1] || other[1] + other[3] <= box[1];
                assertTrue(apart, "overlapping widgets:\n" + screen);
            }
            widgets.put(widget.group(1), box);
            boxes.add(box);
        }
        assertEquals(6, widgets.size(), screen);
        assertTrue(widgets.get("Server Address")[1] < widgets.get("SHAuth Key")[1], screen);
        assertTrue(widgets.get("SHAuth Key")[1] < widgets.get("Done")[1], screen);
    }
}
