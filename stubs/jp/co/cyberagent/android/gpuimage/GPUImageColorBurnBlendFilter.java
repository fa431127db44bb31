// Stand-in for GPUImage's GPUImageColorBurnBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// colour burn, 1 - (1 - base) / overlay.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageColorBurnBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        if (base >= 1f) {
            return 1f;
        }
        if (overlay <= 0f) {
            return 0f;
        }
        return 1f - Math.min(1f, (1f - base) / overlay);
    }
}
