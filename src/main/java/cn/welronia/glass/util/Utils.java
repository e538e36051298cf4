/*
 * Resource getters use the application context from GlassApp, while size and file helpers take the
 * caller's Context. The directory getters create their folders under the private files directory
 * before returning the path. Both unzip entry points feed one stream-based extractor, and obj2Str
 * and str2Obj are a matched pair of Java serialisation and Base64.
 */
package cn.welronia.glass.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import cn.welronia.glass.global.GlassApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers: resources through the application context, sizes, the app's directories, zip
 * extraction and Base64 object serialisation.
 */
public final class Utils {

    private Utils() {
    }

    public static String getString(int resId) {
        return GlassApp.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return GlassApp.getContext().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return GlassApp.getContext().getResources().getDrawable(resId);
    }

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5,
        // where truncation would give 4.
        return (int) (dp * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, and then 0 is returned instead of
        // looking up an invalid id.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A directory of that name under the app's private files directory, created if missing.
     */
    public static String getDiskDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // The mkdirs result is ignored because it is false both when the directory already exists
        // and on failure, so the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Holds the catalogue files, the unzipped part pictures and their thumbnails in images/.
     */
    public static String getZipDiskDir(Context context) {
        String dir = getDiskDir(context, "zip");
        // images/ is created on every call, so callers can write thumbnails into it without
        // checking.
        new File(dir, "images").mkdirs();
        return dir;
    }

    /**
     * Holds one directory per downloaded model: &lt;goodsId&gt;/glass_*.obj and the marker file.
     */
    public static String getModelDiskDir(Context context) {
        return getDiskDir(context, "model");
    }

    public static void unZipFile(Context context, String zipFilePath, String outDir, boolean overwrite)
            throws IOException {
        // The context is unused here; unZip closes the stream it is given.
        unZip(new FileInputStream(zipFilePath), outDir, overwrite);
    }

    public static void unZipAssets(Context context, String assetName, String outDir, boolean overwrite)
            throws IOException {
        unZip(context.getAssets().open(assetName), outDir, overwrite);
    }

    private static void unZip(InputStream in, String outDir, boolean overwrite) throws IOException {
        ZipInputStream zis = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entry names are resolved under outDir, keeping the archive's folder structure.
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // With overwrite off, an existing file is kept and the loop moves to the next
                // entry without reading this entry's bytes.
                if (file.exists() && !overwrite)
                    continue;
                // Parents are created here because an archive need not list a directory entry
                // before the files inside it.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    // read returns only the current entry's bytes and -1 at its end, so this loop
                    // copies exactly one file.
                    while ((n = zis.read(buffer)) > 0)
                        out.write(buffer, 0, n);
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Adds to out the names, without the extension, of the files in dir that end with
     * "." + extension, in name order; iterative also walks the subdirectories.
     */
    public static void GetFiles(List<String> out, String dir, String extension, boolean iterative) {
        File[] files = new File(dir).listFiles();
        if (files == null)
            return;
        // File sorts by path, so names come out in name order within each directory, and a
        // subdirectory's names are added where that directory sorts.
        Arrays.sort(files);
        String suffix = "." + extension;
        for (File file : files) {
            if (file.isDirectory()) {
                if (iterative)
                    GetFiles(out, file.getPath(), extension, true);
            } else if (file.getName().endsWith(suffix)) {
                String name = file.getName();
                // Strips the suffix: with extension obj, glass_1.obj is added as glass_1.
                out.add(name.substring(0, name.length() - suffix.length()));
            }
        }
    }

    public static String obj2Str(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);
        // Closing flushes the object stream into bos, so the bytes taken next are complete.
        oos.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The reverse of obj2Str. An empty or damaged string throws IOException.
     */
    public static Object str2Obj(String str) throws IOException {
        byte[] bytes;
        try {
            // Base64.DEFAULT accepts the line breaks that obj2Str's DEFAULT encoding inserts.
            bytes = Base64.decode(str, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            ois.close();
        }
    }
}
