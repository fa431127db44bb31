// Stand-in for GPUImage's GPUImageSubtractBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// subtract, base - overlay clamped at 0.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSubtractBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageSubtractBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        return Math.max(0f, base - overlay);
    }
}
