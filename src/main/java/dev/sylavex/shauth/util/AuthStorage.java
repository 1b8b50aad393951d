/*
 * Keeps a map of usernames to keys in memory and mirrors it to an AES-GCM encrypted file under
 * config/shauth. init must run first: it creates the folder, loads or creates the master key, then
 * loads the data file. Names are lowercased on every read and write. Each create, update or delete
 * rewrites the whole file by serializing the map, encrypting it with a fresh IV and writing it
 * out.
 */
package dev.sylavex.shauth.util;

import dev.sylavex.shauth.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AuthStorage {

    private static final Path DIR = Paths.get("config/shauth");
    private static final Path DATA_FILE = DIR.resolve("data.bin");
    private static final Path KEY_FILE = DIR.resolve("master.key");

    /**
     * GCM tag length in bits (16 bytes) and IV length in bytes; together they add 28 bytes to each
     * saved file.
     */
    private static final int GCM_TAG_LENGTH = 128;
    private static final int IV_LENGTH = 12;

    private static SecretKey masterKey;
    /**
     * Keys are lowercased usernames and values are the auth keys.
     */
    private static final Map<String, String> data = new HashMap<>();

    public static void init() {
        try {
            Files.createDirectories(DIR);
            loadOrCreateMasterKey();
            load();
        } catch (Exception e) {
            throw new RuntimeException("SHAuth failed to initialize", e);
        }
    }

    public static void createOrUpdate(String username, String key) {
        // Lowercasing makes "Steve" and "steve" the same entry, and an existing entry is replaced.
        data.put(username.toLowerCase(), key);
        save();
    }

    public static String read(String username) {
        return data.get(username.toLowerCase());
    }

    public static void delete(String username) {
        data.remove(username.toLowerCase());
        save();
    }
    
    public static boolean exists(String username) {
        return data.containsKey(username.toLowerCase());
    }

    /**
     * A failed write is only logged, so the change stays in memory while the file keeps its old
     * contents.
     */
    private static void save() {
        try {
            byte[] serialized = serialize(data);
            byte[] encrypted = encrypt(serialized);
            Files.write(DATA_FILE, encrypted);
        } catch (Exception e) {
            Main.LogERROR("Failed to save SHAuth data!", e);
        }
    }

    private static void load() {
        // With no file yet, the map stays empty, as on a first start.
        if (!Files.exists(DATA_FILE)) return;

        try {
            byte[] encrypted = Files.readAllBytes(DATA_FILE);
            byte[] decrypted = decrypt(encrypted);
            Map<String, String> loaded = deserialize(decrypted);
            // The map is cleared only after decryption and deserialization succeed, so a bad file
            // leaves the current contents in place.
            data.clear();
            data.putAll(loaded);
        } catch (Exception e) {
            Main.LogERROR("Failed to load SHAuth data!", e);
        }
    }
    
    public static Map<String, String> listAll() {
        // Returns a copy, so callers can iterate over it while the stored map changes.
        return new HashMap<>(data);
    }

    private static void loadOrCreateMasterKey() throws Exception {
        if (Files.exists(KEY_FILE)) {
            byte[] keyBytes = Files.readAllBytes(KEY_FILE);
            // The file's raw bytes are used as the key; a 32-byte file gives AES-256.
            masterKey = new SecretKeySpec(keyBytes, "AES");
        } else {
            KeyGenerator gen = KeyGenerator.getInstance("AES");
            gen.init(256);
            masterKey = gen.generateKey();
            // CREATE_NEW makes the write fail rather than overwrite a key file that appeared after
            // the check.
            Files.write(KEY_FILE, masterKey.getEncoded(), StandardOpenOption.CREATE_NEW);
        }
    }

    private static byte[] encrypt(byte[] input) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on every save, because GCM needs a unique IV for each encryption under
        // the same key.
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, masterKey, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
        byte[] cipherText = cipher.doFinal(input);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The layout is the IV followed by the ciphertext with its tag, e.g. a 100-byte map gives
        // 12 + 100 + 16 = 128 bytes.
        out.write(iv);
        out.write(cipherText);
        return out.toByteArray();
    }

    private static byte[] decrypt(byte[] input) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // Splits the layout that encrypt writes: the first 12 bytes are the IV and the rest is the
        // ciphertext plus the tag.
        byte[] cipherText = new byte[input.length - IV_LENGTH];
        System.arraycopy(input, 0, iv, 0, IV_LENGTH);
        System.arraycopy(input, IV_LENGTH, cipherText, 0, cipherText.length);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, masterKey, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
        // doFinal checks the tag and throws if the file was altered or the key differs; load
        // catches that.
        return cipher.doFinal(cipherText);
    }

    private static byte[] serialize(Map<String, String> map) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(map);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
        return (Map<String, String>) ois.readObject();
    }
}
