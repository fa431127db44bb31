// Stand-in for GPUImage's GPUImageOverlayBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// overlay, multiply below half of the base and screen above it.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageOverlayBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        if (base < 0.5f) {
            return 2f * base * overlay;
        }
        return 1f - 2f * (1f - base) * (1f - overlay);
    }
}
