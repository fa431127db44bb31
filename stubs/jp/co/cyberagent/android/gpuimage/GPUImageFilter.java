// Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage): the real one runs an
// OpenGL ES shader; this one does the pixel work on the CPU. On its own it leaves a picture unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /**
     * Returns a new mutable ARGB_8888 bitmap holding the filtered picture; src is not changed.
     * Subclasses override this.
     */
    protected Bitmap apply(Bitmap src) {
        return toBitmap(src.getWidth(), src.getHeight(), pixels(src));
    }

    /** The picture's pixels as unpremultiplied ARGB ints, row by row. */
    static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static Bitmap toBitmap(int w, int h, int[] px) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Packs alpha 0..255 and RGB in 0..1 (clamped) into an ARGB int. */
    static int argb(int alpha, float r, float g, float b) {
        return (alpha << 24) | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    static int channel(float v) {
        if (v <= 0f) {
            return 0;
        }
        if (v >= 1f) {
            return 255;
        }
        return Math.round(v * 255f);
    }

    static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
