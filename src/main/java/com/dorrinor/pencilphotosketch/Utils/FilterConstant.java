/*
 * Lazy singleton that hands out the app's preset list of Filter objects. getInst creates the
 * single instance on its first call and returns it afterwards. getLocalFilters then builds a new
 * list of nineteen presets on each call, so a caller can change its own list without affecting
 * others.
 */
package com.dorrinor.pencilphotosketch.Utils;

import com.dorrinor.pencilphotosketch.R;

import java.util.ArrayList;
import java.util.List;

public class FilterConstant {
    private static FilterConstant mInstance;

    public static FilterConstant getInst() {
        // The second check inside the lock stops a thread that was waiting on the lock from
        // building another instance after a different thread already created one.
        if (mInstance == null) {
            synchronized (FilterConstant.class) {
                if (mInstance == null) {
                    mInstance = new FilterConstant();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so instances come only from getInst.
     */
    private FilterConstant() {
    }

    public List<Filter> getLocalFilters() {
        List<Filter> filterList = new ArrayList<>();

        // Titles run from "1" to "19" in list order, so each title equals its position plus one,
        // and every degree is 0. This first entry pairs NORMAL with the afterglow raw file, the
        // same file the next entry uses.
        filterList.add(new Filter("1", GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.afterglow));
        filterList.add(new Filter("2", GPUImageFilterTools.FilterType.ACV_afterglow, 0, R.raw.afterglow));
        filterList.add(new Filter("3", GPUImageFilterTools.FilterType.ACV_alice_in_wonderland, 0, R.raw.brannan));
        filterList.add(new Filter("4", GPUImageFilterTools.FilterType.ACV_ambers, 0, R.raw.country));
        filterList.add(new Filter("5", GPUImageFilterTools.FilterType.ACV_august_march, 0, R.raw.crossprocess));
        filterList.add(new Filter("6", GPUImageFilterTools.FilterType.ACV_aurora, 0, R.raw.curve_1977));
        filterList.add(new Filter("7", GPUImageFilterTools.FilterType.ACV_blood_orange, 0, R.raw.curve_null));
        filterList.add(new Filter("8", GPUImageFilterTools.FilterType.ACV_blue_poppies, 0, R.raw.desert));
        filterList.add(new Filter("9", GPUImageFilterTools.FilterType.ACV_carousel, 0, R.raw.gotham));
        filterList.add(new Filter("10", GPUImageFilterTools.FilterType.ACV_cold_desert, 0, R.raw.hefe));
        filterList.add(new Filter("11", GPUImageFilterTools.FilterType.ACV_cold_heart, 0, R.raw.lord_kelvin));
        filterList.add(new Filter("12", GPUImageFilterTools.FilterType.ACV_digital_film, 0, R.raw.lumo));
        filterList.add(new Filter("13", GPUImageFilterTools.FilterType.ACV_documentary, 0, R.raw.nashville));
        filterList.add(new Filter("14", GPUImageFilterTools.FilterType.ACV_electric, 0, R.raw.negative));
        filterList.add(new Filter("15", GPUImageFilterTools.FilterType.ACV_ghosts_in_your_head, 0, R.raw.portraesque));
        filterList.add(new Filter("16", GPUImageFilterTools.FilterType.ACV_good_luck_charm, 0, R.raw.proviaesque));
        filterList.add(new Filter("17", GPUImageFilterTools.FilterType.ACV_green_envy, 0, R.raw.tone_cuver_sample));
        filterList.add(new Filter("18", GPUImageFilterTools.FilterType.ACV_humming_bees, 0, R.raw.velviaesque));
        // Callers receive the presets in the order written here, so a preset's list index is fixed
        // by where its line sits.
        filterList.add(new Filter("19", GPUImageFilterTools.FilterType.ACV_hummingbirds, 0, R.raw.x_pro_2));

        return filterList;
    }

}
