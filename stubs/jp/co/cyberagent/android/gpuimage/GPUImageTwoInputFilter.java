// Stand-in for GPUImage's GPUImageTwoInputFilter (jp.co.cyberagent.android.gpuimage): blends the
// picture (base) with a second picture (overlay) on the CPU, channels in 0..1. The overlay's alpha
// weighs the blend and the base keeps its alpha; with no overlay the picture is left unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public abstract class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap overlay;

    /** Sets the second picture; it is scaled to the first one's size when the filter runs. */
    public void setBitmap(Bitmap bitmap) {
        overlay = bitmap;
    }

    @Override
    protected Bitmap apply(Bitmap src) {
        Bitmap second = overlay;
        if (second == null) {
            return super.apply(src);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (second.getWidth() != w || second.getHeight() != h) {
            second = Bitmap.createScaledBitmap(second, w, h, true);
        }
        int[] base = pixels(src);
        int[] over = pixels(second);
        float[] b = new float[3];
        float[] o = new float[3];
        float[] out = new float[3];
        for (int i = 0; i < base.length; i++) {
            int op = over[i];
            float weight = (op >>> 24) / 255f;
            if (weight == 0f) {
                continue;
            }
            int bp = base[i];
            split(bp, b);
            split(op, o);
            blendPixel(b, o, out);
            base[i] = argb(bp >>> 24,
                    b[0] + (out[0] - b[0]) * weight,
                    b[1] + (out[1] - b[1]) * weight,
                    b[2] + (out[2] - b[2]) * weight);
        }
        return toBitmap(w, h, base);
    }

    private static void split(int pixel, float[] rgb) {
        rgb[0] = ((pixel >> 16) & 0xFF) / 255f;
        rgb[1] = ((pixel >> 8) & 0xFF) / 255f;
        rgb[2] = (pixel & 0xFF) / 255f;
    }

    /** Blends whole RGB pixels into out; by default each channel through blend(). */
    protected void blendPixel(float[] base, float[] overlay, float[] out) {
        for (int c = 0; c < 3; c++) {
            out[c] = blend(base[c], overlay[c]);
        }
    }

    /** Per-channel blend of base and overlay values in 0..1. */
    protected float blend(float base, float overlay) {
        return base;
    }
}
