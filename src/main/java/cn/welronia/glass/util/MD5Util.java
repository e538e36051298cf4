/*
 * Hashes with the platform MessageDigest and writes each of the 16 digest bytes as two hex digits,
 * giving 32 characters.
 */
package cn.welronia.glass.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as lower-case hex.
 */
public class MD5Util {

    public static String digest(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff makes a negative byte such as -1 print as ff instead of a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
