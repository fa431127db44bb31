package com.dorrinor.pencilphotosketch;

import androidx.fragment.app.Fragment;

import com.dorrinor.pencilphotosketch.Utils.FrameSelectFragment;

/**
 * Hosts the photo frame, then the frame effect.
 */
public class PhotoFrameActivity extends HostActivity {

    @Override
    Fragment firstFragment() {
        return new FrameSelectFragment();
    }
}
