/*
 * Opens the pencil-sketch editor: HostActivity puts a PencilsketchFragment in MainContainer on a
 * fresh start.
 */
package com.dorrinor.pencilphotosketch;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrinor.pencilphotosketch.Utils.PencilsketchFragment;

/**
 * Hosts the pencil sketch, then the sketch blend.
 */
public class BlendSketchActivity extends HostActivity {

    public static BlendSketchActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, where fragments may be restored, so the static field already
        // points at this instance then.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    Fragment firstFragment() {
        return new PencilsketchFragment();
    }
}
