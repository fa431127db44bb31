// Stand-in for GPUImage's GPUImageLightenBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// lighten, the larger of base and overlay.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageLightenBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        return Math.max(base, overlay);
    }
}
