// Stand-in for Minecraft's compound NBT tag, holding strings only, with its own binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public void putString(String key, String value) {
        entries.put(key, value);
    }

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    public String getStringOr(String key, String defaultValue) {
        return entries.getOrDefault(key, defaultValue);
    }

    public void write(DataOutput output) throws IOException {
        // Unlike real NBT, with type ids and an end tag, this writes a count then string pairs.
        output.writeInt(entries.size());
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            output.writeUTF(entry.getKey());
            output.writeUTF(entry.getValue());
        }
    }

    public static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int i = input.readInt(); i > 0; i--) {
            tag.putString(input.readUTF(), input.readUTF());
        }
        return tag;
    }
}
