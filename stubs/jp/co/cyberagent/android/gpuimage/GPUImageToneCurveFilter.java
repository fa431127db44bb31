// Stand-in for GPUImage's GPUImageToneCurveFilter (jp.co.cyberagent.android.gpuimage), computed on
// the CPU: maps each colour channel through curves read from a Photoshop .acv file. Without a file,
// or for curves the file lacks, the mapping is the identity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    // Final lookup tables per channel: composite curve applied after the channel's own curve.
    private int[] red = identity();
    private int[] green = identity();
    private int[] blue = identity();

    public GPUImageToneCurveFilter() {
    }

    /**
     * Reads an .acv file: big-endian unsigned shorts, version, curve count, then per curve a point
     * count and (output, input) pairs. Curves are composite, red, green, blue. The stream is closed;
     * a file that cannot be read leaves the curves as they were.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readUnsignedShort();
            int count = in.readUnsignedShort();
            int[][] curves = new int[4][];
            for (int c = 0; c < count; c++) {
                int points = in.readUnsignedShort();
                int[] xs = new int[points];
                int[] ys = new int[points];
                for (int p = 0; p < points; p++) {
                    ys[p] = in.readUnsignedShort();
                    xs[p] = in.readUnsignedShort();
                }
                if (c < 4) {
                    curves[c] = spline(xs, ys);
                }
            }
            for (int c = 0; c < 4; c++) {
                if (curves[c] == null) {
                    curves[c] = identity();
                }
            }
            red = combine(curves[0], curves[1]);
            green = combine(curves[0], curves[2]);
            blue = combine(curves[0], curves[3]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected Bitmap apply(Bitmap src) {
        int[] px = pixels(src);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = (p & 0xFF000000) | (red[(p >> 16) & 0xFF] << 16)
                    | (green[(p >> 8) & 0xFF] << 8) | blue[p & 0xFF];
        }
        return toBitmap(src.getWidth(), src.getHeight(), px);
    }

    private static int[] identity() {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = v;
        }
        return table;
    }

    private static int[] combine(int[] composite, int[] channel) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = composite[channel[v]];
        }
        return table;
    }

    /**
     * A 256-entry table from a natural cubic spline through the points (sorted by input, repeated
     * inputs dropped), flat beyond the first and last points, clamped to 0..255.
     */
    private static int[] spline(int[] xsIn, int[] ysIn) {
        int n = xsIn.length;
        if (n == 0) {
            return identity();
        }
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        final int[] keys = xsIn;
        java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return keys[a] - keys[b];
            }
        });
        double[] x = new double[n];
        double[] y = new double[n];
        int m = 0;
        for (int i = 0; i < n; i++) {
            int k = order[i];
            if (m > 0 && xsIn[k] == x[m - 1]) {
                continue;
            }
            x[m] = xsIn[k];
            y[m] = ysIn[k];
            m++;
        }
        // Second derivatives, zero at both ends, from the tridiagonal system (Thomas algorithm).
        double[] second = new double[m];
        if (m > 2) {
            double[] diag = new double[m];
            double[] rhs = new double[m];
            for (int i = 1; i < m - 1; i++) {
                double h0 = x[i] - x[i - 1];
                double h1 = x[i + 1] - x[i];
                diag[i] = 2 * (h0 + h1);
                rhs[i] = 6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
                if (i > 1) {
                    double factor = h0 / diag[i - 1];
                    diag[i] -= factor * h0;
                    rhs[i] -= factor * rhs[i - 1];
                }
            }
            for (int i = m - 2; i >= 1; i--) {
                second[i] = (rhs[i] - (x[i + 1] - x[i]) * second[i + 1]) / diag[i];
            }
        }
        int[] table = new int[256];
        int seg = 0;
        for (int v = 0; v < 256; v++) {
            double value;
            if (v <= x[0]) {
                value = y[0];
            } else if (v >= x[m - 1]) {
                value = y[m - 1];
            } else {
                while (v > x[seg + 1]) {
                    seg++;
                }
                double h = x[seg + 1] - x[seg];
                double a = (x[seg + 1] - v) / h;
                double b = (v - x[seg]) / h;
                value = a * y[seg] + b * y[seg + 1]
                        + ((a * a * a - a) * second[seg] + (b * b * b - b) * second[seg + 1]) * h * h / 6;
            }
            table[v] = (int) Math.max(0, Math.min(255, Math.round(value)));
        }
        return table;
    }
}
