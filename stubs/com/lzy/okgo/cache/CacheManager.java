/* Stand-in for the OkGo 2.x HTTP library: a small working replacement written for this project,
 * with only the members the app calls. The response cache: String bodies by key, in files once
 * OkGo.init has given a folder, in memory before that. */
package com.lzy.okgo.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class CacheManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final Map<String, String> memoryValues = new HashMap<>();
    private static final Map<String, Long> memoryTimes = new HashMap<>();
    private static File directory;

    private CacheManager() {
    }

    public static synchronized void setDirectory(File dir) {
        directory = dir;
        memoryValues.clear();
        memoryTimes.clear();
    }

    /** The cached body for key, or null when there is none or it is older than cacheTime ms (-1: never expires). */
    public static synchronized String get(String key, long cacheTime) {
        String value;
        long time;
        if (directory == null) {
            value = memoryValues.get(key);
            time = value == null ? 0 : memoryTimes.get(key);
        } else {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    time = in.readLong();
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    value = new String(bytes, UTF_8);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                return null;
            }
        }
        if (value == null || (cacheTime >= 0 && System.currentTimeMillis() - time > cacheTime)) {
            return null;
        }
        return value;
    }

    public static synchronized void put(String key, String value) {
        long now = System.currentTimeMillis();
        if (directory == null) {
            memoryValues.put(key, value);
            memoryTimes.put(key, now);
            return;
        }
        try {
            directory.mkdirs();
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
            try {
                byte[] bytes = value.getBytes(UTF_8);
                out.writeLong(now);
                out.writeInt(bytes.length);
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Forgets every cached answer (for tests that need a cold cache). */
    public static synchronized void clear() {
        memoryValues.clear();
        memoryTimes.clear();
        if (directory != null && directory.listFiles() != null) {
            for (File file : directory.listFiles()) {
                file.delete();
            }
        }
    }

    private static File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
