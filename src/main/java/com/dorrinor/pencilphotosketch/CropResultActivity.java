package com.dorrinor.pencilphotosketch;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrinor.pencilphotosketch.Utils.ResultFragment;

/**
 * Hosts the black-and-white result. bmpBlend is the overlay on screen, whose opacity the result
 * screen scales; the back key goes through the result screen's panels.
 */
public class CropResultActivity extends HostActivity {

    public static CropResultActivity activity;
    public static Bitmap bmpBlend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    Fragment firstFragment() {
        return new ResultFragment();
    }

    @Override
    public void onBackPressed() {
        ResultFragment.ManageBackPress();
    }
}
