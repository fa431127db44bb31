// Stand-in for GPUImage's GPUImageColorDodgeBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// colour dodge, base / (1 - overlay).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageColorDodgeBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        if (base <= 0f) {
            return 0f;
        }
        if (overlay >= 1f) {
            return 1f;
        }
        return Math.min(1f, base / (1f - overlay));
    }
}
