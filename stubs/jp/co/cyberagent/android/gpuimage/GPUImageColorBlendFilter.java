// Stand-in for GPUImage's GPUImageColorBlendFilter (jp.co.cyberagent.android.gpuimage), computed on
// the CPU: the overlay's hue and saturation with the base's luminosity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageColorBlendFilter() {
    }

    @Override
    protected void blendPixel(float[] base, float[] overlay, float[] out) {
        // Shift the overlay colour to the base's luminosity, then pull it back into 0..1 while
        // keeping that luminosity.
        float d = lum(base) - lum(overlay);
        float r = overlay[0] + d;
        float g = overlay[1] + d;
        float b = overlay[2] + d;
        float l = 0.3f * r + 0.59f * g + 0.11f * b;
        float min = Math.min(r, Math.min(g, b));
        float max = Math.max(r, Math.max(g, b));
        float scale = 1f;
        if (min < 0f) {
            scale = l / (l - min);
        }
        if (max > 1f) {
            scale = Math.min(scale, (1f - l) / (max - l));
        }
        out[0] = l + (r - l) * scale;
        out[1] = l + (g - l) * scale;
        out[2] = l + (b - l) * scale;
    }

    private static float lum(float[] c) {
        return 0.3f * c[0] + 0.59f * c[1] + 0.11f * c[2];
    }
}
