package cn.welronia.glass.render;

import android.content.res.Resources;

import org.rajawali3d.loader.AMeshLoader;
import org.rajawali3d.loader.LoaderSTL;
import org.rajawali3d.loader.ParsingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Loads an STL mesh (ASCII or binary) from a raw resource into the Object3D that
 * getParsedObject() returns, like Rajawali's LoaderSTL, which gives the object and getter.
 * parse() here reads the whole file first: a binary file is recognised by its size
 * (84 + 50 bytes a triangle) rather than by stream.available(), and ASCII numbers are split on
 * any whitespace. Only buffers are filled; nothing here needs a GL context.
 */
public class MyLoaderSTL extends LoaderSTL {

    public MyLoaderSTL(Resources resources, int resourceId) {
        super(resources, null, resourceId);
    }

    @Override
    public AMeshLoader parse() throws ParsingException {
        byte[] data;
        try {
            data = readAll(mResources.openRawResource(mResourceId));
        } catch (Exception e) {
            throw new ParsingException("Cannot read STL resource " + mResourceId, e);
        }
        try {
            if (isBinary(data)) {
                readBinary(data);
            } else {
                readAscii(new String(data, Charset.forName("US-ASCII")));
            }
        } catch (ParsingException e) {
            throw e;
        } catch (Exception e) {
            throw new ParsingException("Bad STL resource " + mResourceId, e);
        }
        return this;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static boolean isBinary(byte[] data) {
        if (data.length < 84)
            return false;
        long count = ByteBuffer.wrap(data, 80, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
        return data.length == 84 + 50 * count;
    }

    /** 80-byte header, triangle count, then per triangle a normal, 3 vertices and 2 spare bytes. */
    private void readBinary(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(80);
        int count = buffer.getInt();
        float[] vertices = new float[count * 9];
        float[] normals = new float[count * 9];
        for (int t = 0; t < count; t++) {
            float nx = buffer.getFloat();
            float ny = buffer.getFloat();
            float nz = buffer.getFloat();
            for (int v = 0; v < 3; v++) {
                int i = t * 9 + v * 3;
                normals[i] = nx;
                normals[i + 1] = ny;
                normals[i + 2] = nz;
                vertices[i] = buffer.getFloat();
                vertices[i + 1] = buffer.getFloat();
                vertices[i + 2] = buffer.getFloat();
            }
            buffer.getShort();
        }
        setMesh(vertices, normals);
    }

    /** "facet normal x y z" gives the normal of the following three "vertex x y z" lines. */
    private void readAscii(String text) throws ParsingException {
        List<Float> vertices = new ArrayList<>();
        List<Float> normals = new ArrayList<>();
        float[] normal = new float[3];
        StringTokenizer tokens = new StringTokenizer(text);
        while (tokens.hasMoreTokens()) {
            String word = tokens.nextToken().toLowerCase(Locale.US);
            if (word.equals("normal")) {
                for (int i = 0; i < 3; i++)
                    normal[i] = Float.parseFloat(tokens.nextToken());
            } else if (word.equals("vertex")) {
                for (int i = 0; i < 3; i++) {
                    vertices.add(Float.parseFloat(tokens.nextToken()));
                    normals.add(normal[i]);
                }
            }
        }
        if (vertices.isEmpty() || vertices.size() % 9 != 0)
            throw new ParsingException("STL resource " + mResourceId + " has no whole triangles");
        float[] v = new float[vertices.size()];
        float[] n = new float[normals.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = vertices.get(i);
            n[i] = normals.get(i);
        }
        setMesh(v, n);
    }

    private void setMesh(float[] vertices, float[] normals) {
        int[] indices = new int[vertices.length / 3];
        for (int i = 0; i < indices.length; i++)
            indices[i] = i;
        mRootObject.setData(vertices, normals, null, null, indices, false);
    }
}
