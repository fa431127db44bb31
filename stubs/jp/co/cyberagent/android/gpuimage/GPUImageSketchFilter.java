// Stand-in for GPUImage's GPUImageSketchFilter (jp.co.cyberagent.android.gpuimage), computed on the
// CPU: a pencil sketch, the Sobel edge strength of the luminance inverted, so edges become dark grey
// lines on white and flat areas stay white. Each pixel keeps its alpha.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageSketchFilter extends GPUImageFilter {

    public GPUImageSketchFilter() {
    }

    @Override
    protected Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = pixels(src);
        float[] lum = new float[px.length];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            lum[i] = (0.2125f * ((p >> 16) & 0xFF) + 0.7154f * ((p >> 8) & 0xFF) + 0.0721f * (p & 0xFF)) / 255f;
        }
        for (int y = 0; y < h; y++) {
            // Neighbours past the border repeat the border pixel.
            int up = Math.max(y - 1, 0) * w;
            int row = y * w;
            int down = Math.min(y + 1, h - 1) * w;
            for (int x = 0; x < w; x++) {
                int left = Math.max(x - 1, 0);
                int right = Math.min(x + 1, w - 1);
                float tl = lum[up + left];
                float t = lum[up + x];
                float tr = lum[up + right];
                float l = lum[row + left];
                float r = lum[row + right];
                float bl = lum[down + left];
                float b = lum[down + x];
                float br = lum[down + right];
                float gx = (tr + 2f * r + br) - (tl + 2f * l + bl);
                float gy = (bl + 2f * b + br) - (tl + 2f * t + tr);
                float grey = 1f - (float) Math.sqrt(gx * gx + gy * gy);
                px[row + x] = argb(px[row + x] >>> 24, grey, grey, grey);
            }
        }
        return toBitmap(w, h, px);
    }
}
