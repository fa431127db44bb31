package com.dorrinor.pencilphotosketch.Utils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The filter kinds named by FilterConstant, and a seekbar adjuster for a filter.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, ACV_afterglow, ACV_alice_in_wonderland, ACV_ambers, ACV_august_march, ACV_aurora,
        ACV_blood_orange, ACV_blue_poppies, ACV_carousel, ACV_cold_desert, ACV_cold_heart,
        ACV_digital_film, ACV_documentary, ACV_electric, ACV_ghosts_in_your_head,
        ACV_good_luck_charm, ACV_green_envy, ACV_humming_bees, ACV_hummingbirds
    }

    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * For the vignette, 0..100 moves where the darkening starts from the centre (0) to the
         * corners (1).
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(percentage / 100f);
            }
        }
    }
}
