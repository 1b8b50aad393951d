package dev.sylavex.shauth.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Builds login keys from the Base64 of a name, a dot, then random letters and digits.
 */
public class Randomizer {
    private static final SecureRandom RNG = new SecureRandom();
    private static final String ALPHANUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Takes a string, Base64-encodes it, and appends a dot followed by random
     * alphanumeric characters, so that the Base64 part and the random part
     * together are 255 characters long.
     * 
     * @param input The base string to encode
     * @return The final string
     */
    public static String joinBase64WithRandom(String input) {
        String base64 = Base64.getEncoder().encodeToString(input.getBytes(StandardCharsets.UTF_8));
        // The 255 counts only the Base64 and random parts, so the dot makes the result 256 chars.
        // For example, 8 Base64 chars leave 247 random ones.
        int remaining = 255 - base64.length();

        // Base64 of more than 189 UTF-8 bytes is over 255 chars, so such names are rejected.
        if (remaining < 0) {
            throw new IllegalArgumentException("Base64-encoded input is too long (" + base64.length() + " chars). Must be <= 255.");
        }

        String random = randomString(remaining);
        return base64 + "." + random;
    }

    private static String randomString(int length) {
        if (length <= 0) return "";

        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // With bound 62, every character of ALPHANUM is equally likely.
            sb.append(ALPHANUM.charAt(RNG.nextInt(ALPHANUM.length())));
        }
        return sb.toString();
    }
}
