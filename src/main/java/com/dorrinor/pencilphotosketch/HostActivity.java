package com.dorrinor.pencilphotosketch;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * An editor's host: opens with its first fragment in MainContainer, which the fragments replace
 * as the user goes on.
 */
abstract class HostActivity extends FragmentActivity {

    abstract Fragment firstFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, firstFragment()).commit();
        }
    }
}
