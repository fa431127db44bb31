// Stand-in for GPUImage's GPUImageDifferenceBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// difference, |base - overlay|.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageDifferenceBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        return Math.abs(base - overlay);
    }
}
