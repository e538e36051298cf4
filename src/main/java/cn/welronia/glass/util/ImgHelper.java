package cn.welronia.glass.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Images as Base64 text, the form the server stores avatars and eye reports in.
 */
public class ImgHelper {

    /**
     * The image bytes of a Base64 text. An empty or invalid text throws IOException.
     */
    public static byte[] decode(String base64) throws IOException {
        if (base64 == null || base64.length() == 0)
            throw new IOException("no image data");
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /**
     * The bitmap of a Base64 text, or null when the text is not an image.
     */
    public static Bitmap decodeBitmap(String base64) {
        try {
            byte[] bytes = decode(base64);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file's bytes as one line of Base64.
     */
    public static String encodeImage(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
