// Stand-in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android.gpuimage), computed on
// the CPU: mixes each pixel's luminance grey with its colour; 1 leaves the colour as it is, 0 gives grey.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected Bitmap apply(Bitmap src) {
        int[] px = pixels(src);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float r = ((p >> 16) & 0xFF) / 255f;
            float g = ((p >> 8) & 0xFF) / 255f;
            float b = (p & 0xFF) / 255f;
            float grey = 0.2125f * r + 0.7154f * g + 0.0721f * b;
            px[i] = argb(p >>> 24,
                    grey + (r - grey) * saturation,
                    grey + (g - grey) * saturation,
                    grey + (b - grey) * saturation);
        }
        return toBitmap(src.getWidth(), src.getHeight(), px);
    }
}
