// Stand-in for GPUImage's GPUImageMultiplyBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// multiply, base * overlay.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageMultiplyBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        return base * overlay;
    }
}
