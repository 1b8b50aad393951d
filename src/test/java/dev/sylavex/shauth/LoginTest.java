package dev.sylavex.shauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoginTest {
    @Test
    void onlyTheIssuedKeyLetsAPlayerIn(@TempDir Path dir) throws Exception {
        Path serverDir = Files.createDirectory(dir.resolve("server"));
        Launch server = new Launch(serverDir, Launch.SERVER, "--port", "0");
        try {
            String port = server.await("Listening on port (\\d+)");
            server.send("shauth authorize Steve\n");
            String key = server.await("^(U3RldmU=\\..*)$");
            String address = "localhost:" + port;

            String steve = Launch.run(Files.createDirectory(dir.resolve("steve")), Launch.CLIENT,
                    "add Srv " + address + " " + key + "\njoin Srv\nedit Srv wrong-key\njoin Srv\n", "--username", "Steve");
            assertTrue(steve.contains("Joined Srv as Steve\n"), steve);
            assertTrue(steve.contains("Disconnected: Invalid authentication key."), steve);
            String alex = Launch.run(Files.createDirectory(dir.resolve("alex")), Launch.CLIENT,
                    "add Srv " + address + " " + key + "\njoin Srv\n", "--username", "Alex");
            assertTrue(alex.contains("Disconnected: Invalid authentication key."), alex);

            try (Socket withoutMod = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port))) {
                BufferedReader in = new BufferedReader(new InputStreamReader(withoutMod.getInputStream()));
                PrintWriter out = new PrintWriter(withoutMod.getOutputStream(), true);
                out.println("hello Steve");
                assertTrue(in.readLine().startsWith("query 0 shauth:request_key"));
                out.println("answer 0");
                assertEquals("disconnect This server requires the SHAuth mod.", in.readLine());
            }
        } finally {
            String log = server.finish();
            assertTrue(log.contains("[SHAuth] Login approved for connection: Steve (/127.0.0.1:"), log);
        }
    }
}
