// Stand-in for GPUImage's GPUImageExclusionBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// exclusion, base + overlay - 2 * base * overlay.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageExclusionBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        return base + overlay - 2f * base * overlay;
    }
}
