// Stand-in for GPUImage's GPUImageVignetteFilter (jp.co.cyberagent.android.gpuimage), computed on the
// CPU: pixels fade towards a colour with their distance from a centre, smoothly from a start distance
// to an end distance (centre and distances in 0..1 picture coordinates).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private final PointF center;
    private final float[] color;
    private float start;
    private final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    /** Moves the distance where the darkening starts; the next render uses it. */
    public void setVignetteStart(float start) {
        this.start = start;
    }

    @Override
    protected Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = pixels(src);
        for (int y = 0; y < h; y++) {
            float dy = (y + 0.5f) / h - center.y;
            for (int x = 0; x < w; x++) {
                float dx = (x + 0.5f) / w - center.x;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                float t;
                if (end > start) {
                    t = clamp((d - start) / (end - start));
                    t = t * t * (3f - 2f * t);
                } else {
                    t = d < start ? 0f : 1f;
                }
                int i = y * w + x;
                int p = px[i];
                float r = ((p >> 16) & 0xFF) / 255f;
                float g = ((p >> 8) & 0xFF) / 255f;
                float b = (p & 0xFF) / 255f;
                px[i] = argb(p >>> 24,
                        r + (color[0] - r) * t,
                        g + (color[1] - g) * t,
                        b + (color[2] - b) * t);
            }
        }
        return toBitmap(w, h, px);
    }
}
