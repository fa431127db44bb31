/*
 * Opens the colour-sketch editor: HostActivity puts a ColorSketchFragment in MainContainer on a
 * fresh start.
 */
package com.dorrinor.pencilphotosketch;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrinor.pencilphotosketch.Utils.ColorSketchFragment;

/**
 * Hosts the colour sketch.
 */
public class ColorSketchActivity extends HostActivity {

    public static ColorSketchActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so fragments restored there already find this instance
        // in the static field.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    Fragment firstFragment() {
        return new ColorSketchFragment();
    }
}
