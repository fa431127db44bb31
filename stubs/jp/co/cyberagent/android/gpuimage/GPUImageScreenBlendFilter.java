// Stand-in for GPUImage's GPUImageScreenBlendFilter (jp.co.cyberagent.android.gpuimage), computed on the CPU:
// screen, 1 - (1 - base) * (1 - overlay).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageScreenBlendFilter() {
    }

    @Override
    protected float blend(float base, float overlay) {
        return 1f - (1f - base) * (1f - overlay);
    }
}
