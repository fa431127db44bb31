// Stand-in for GPUImage's GPUImageFilterGroup (jp.co.cyberagent.android.gpuimage): runs its
// filters one after another on the CPU, each taking the previous one's result.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

    public GPUImageFilterGroup() {
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    protected Bitmap apply(Bitmap src) {
        if (filters.isEmpty()) {
            return super.apply(src);
        }
        Bitmap current = src;
        for (GPUImageFilter filter : filters) {
            current = filter.apply(current);
        }
        return current;
    }
}
