/*
 * Gets and sets the custom tag that the client sends as its key.
 */
package dev.sylavex.shauth.client.util;

public interface ServerInfoCustomAccessor {
    void setCustomTag(String tag);
    String getCustomTag();
}
