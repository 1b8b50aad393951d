package dev.sylavex.shauth;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A launcher started as its own java process in a folder: console lines in, printed lines out. */
final class Launch {
    static final String SERVER = "net.fabricmc.loader.impl.launch.knot.KnotServer";
    static final String CLIENT = "net.fabricmc.loader.impl.launch.knot.KnotClient";

    private final Process process;
    private final BufferedReader out;
    private final PrintWriter in;
    final StringBuilder output = new StringBuilder();

    Launch(Path dir, String main, String... args) throws IOException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), main));
        command.addAll(List.of(args));
        process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        in = new PrintWriter(process.getOutputStream(), true);
    }

    static String run(Path dir, String main, String input, String... args) throws Exception {
        Launch launch = new Launch(dir, main, args);
        launch.send(input);
        return launch.finish();
    }

    void send(String lines) {
        in.print(lines);
        in.flush();
    }

    /** Reads until a line holds the pattern, and answers its first group. */
    String await(String regex) throws IOException {
        Pattern pattern = Pattern.compile(regex);
        for (String line; (line = out.readLine()) != null; ) {
            output.append(line).append('\n');
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) return matcher.group(1);
        }
        return fail("no line matched " + regex + " in:\n" + output);
    }

    /** Ends the input and answers all that the launcher printed once it stopped. */
    String finish() throws Exception {
        in.close();
        for (String line; (line = out.readLine()) != null; ) output.append(line).append('\n');
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the launcher did not stop");
        return output.toString();
    }
}
