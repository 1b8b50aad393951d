/*
 * Provides one SLF4J logger for the mod, with info, debug and error wrappers that put the same
 * prefix before every message, and a common initializer that only logs a start message.
 */
package dev.sylavex.shauth;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("SHAuth");
    public static final String prefix = "[SHAuth] ";

    public static void LogINFO(String message) {
        LOGGER.info(prefix + message);
    }

    /**
     * The prefix is joined before SLF4J formats the text, so a {} placeholder in message is still
     * filled by param.
     */
    public static void LogINFO(String message, Object param) {
        LOGGER.info(prefix + message, param);
    }

    public static void LogDEBUG(String message) {
        LOGGER.debug(prefix + message);
    }

    public static void LogDEBUG(String message, Object param) {
        LOGGER.debug(prefix + message, param);
    }

    public static void LogERROR(String message) {
        LOGGER.error(prefix + message);
    }

    public static void LogERROR(String message, Object param) {
        LOGGER.error(prefix + message, param);
    }

    @Override
    public void onInitialize() {
        LogINFO("Initializing SHAuth...");
    }
}
