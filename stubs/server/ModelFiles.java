/*
 * Model files of the Glass stub server (part of the stand-in backend written for this project):
 * the obj.zip of a goods, with glass_frame.obj, glass_leg.obj and glass_lens.obj at its root.
 * The geometry is computed from the GoodsMake parameters, in millimetres (x across, y up, z
 * towards the viewer): plain Wavefront OBJ with v, vn and triangle f lines, no materials.
 *   width      P_E (RimParas[4]), the frame's total width, 100..200 (default 145)
 *   rim height 30 + P_A (P_A 0..20), bar 2 + P_B/5, bridge 14 + P_C/2, depth 3 + P_D/10
 *   legs       length 120 + P_X (P_X 0..40), bar 2 + P_Y/5
 * A value that is not a number (the app sends "null" for an untouched slider) takes a default.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ModelFiles {

    private ModelFiles() {
    }

    static byte[] zip(Store.Design d) {
        double width = param(d.RimParas, 4, 145, 100, 200);
        double height = 30 + param(d.RimParas, 0, 10, 0, 20);
        double bar = 2 + param(d.RimParas, 1, 5, 0, 20) / 5;
        double bridge = 14 + param(d.RimParas, 2, 5, 0, 20) / 2;
        double depth = 3 + param(d.RimParas, 3, 5, 0, 20) / 10;
        double legLength = 120 + param(d.LegParas, 0, 15, 0, 40);
        double legBar = 2 + param(d.LegParas, 1, 5, 0, 20) / 5;

        double half = width / 2, top = height / 2, bottom = -height / 2, z = depth / 2;
        Mesh frame = new Mesh();
        Mesh legs = new Mesh();
        Mesh lens = new Mesh();
        for (int side = -1; side <= 1; side += 2) {
            double x0 = Math.min(side * bridge / 2, side * half);
            double x1 = Math.max(side * bridge / 2, side * half);
            frame.box(x0, top - bar, -z, x1, top, z);
            frame.box(x0, bottom, -z, x1, bottom + bar, z);
            frame.box(x0, bottom + bar, -z, x0 + bar, top - bar, z);
            frame.box(x1 - bar, bottom + bar, -z, x1, top - bar, z);
            lens.quad(x0 + bar, bottom + bar, x1 - bar, top - bar, 0);

            double lx0 = side < 0 ? -half : half - legBar;
            double legTop = top - bar;
            legs.box(lx0, legTop - legBar, -z - legLength, lx0 + legBar, legTop, -z);
            legs.box(lx0, legTop - legBar - 25, -z - legLength, lx0 + legBar, legTop - legBar, -z - legLength + legBar);
        }
        frame.box(-bridge / 2, height / 4 - bar / 2, -z, bridge / 2, height / 4 + bar / 2, z);

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            ZipOutputStream out = new ZipOutputStream(buf);
            put(out, "glass_frame.obj", frame.obj("glass_frame"));
            put(out, "glass_leg.obj", legs.obj("glass_leg"));
            put(out, "glass_lens.obj", lens.obj("glass_lens"));
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buf.toByteArray();
    }

    private static void put(ZipOutputStream out, String name, String text) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    /** The number in entry index of a parameter list, clamped to [min, max]; dflt if none. */
    private static double param(List<Store.Para> paras, int index, double dflt, double min, double max) {
        double v;
        try {
            v = Double.parseDouble(GoodsApi.value(paras, index));
        } catch (NumberFormatException e) {
            v = dflt;
        }
        return Math.max(min, Math.min(max, v));
    }

    /** A triangle mesh; normals 1..6 are +x, -x, +y, -y, +z, -z. */
    private static final class Mesh {
        /** Corners of a box face, as x + 2y + 4z of the corner, counter-clockwise from outside. */
        private static final int[][] FACES = {
                {1, 3, 7, 5}, {0, 4, 6, 2}, {2, 6, 7, 3}, {0, 1, 5, 4}, {4, 5, 7, 6}, {0, 2, 3, 1}};

        private final StringBuilder vertices = new StringBuilder();
        private final StringBuilder faces = new StringBuilder();
        private int count;

        void box(double x0, double y0, double z0, double x1, double y1, double z1) {
            int base = count;
            for (int c = 0; c < 8; c++) {
                vertex((c & 1) == 0 ? x0 : x1, (c & 2) == 0 ? y0 : y1, (c & 4) == 0 ? z0 : z1);
            }
            for (int n = 0; n < FACES.length; n++) {
                int[] f = FACES[n];
                face(base + f[0], base + f[1], base + f[2], base + f[3], n + 1);
            }
        }

        /** A flat rectangle at depth z, seen from both sides. */
        void quad(double x0, double y0, double x1, double y1, double z) {
            int base = count;
            vertex(x0, y0, z);
            vertex(x1, y0, z);
            vertex(x1, y1, z);
            vertex(x0, y1, z);
            face(base, base + 1, base + 2, base + 3, 5);
            face(base + 3, base + 2, base + 1, base, 6);
        }

        private void vertex(double x, double y, double z) {
            vertices.append(String.format(Locale.ROOT, "v %.3f %.3f %.3f\n", x, y, z));
            count++;
        }

        /** Two triangles over corners a b c d (0-based), all with normal n. */
        private void face(int a, int b, int c, int d, int n) {
            faces.append(String.format(Locale.ROOT, "f %d//%d %d//%d %d//%d\n", a + 1, n, b + 1, n, c + 1, n));
            faces.append(String.format(Locale.ROOT, "f %d//%d %d//%d %d//%d\n", a + 1, n, c + 1, n, d + 1, n));
        }

        String obj(String name) {
            return "# " + name + ", made by the Glass stub server (millimetres)\n"
                    + vertices
                    + "vn 1 0 0\nvn -1 0 0\nvn 0 1 0\nvn 0 -1 0\nvn 0 0 1\nvn 0 0 -1\n"
                    + faces;
        }
    }
}
