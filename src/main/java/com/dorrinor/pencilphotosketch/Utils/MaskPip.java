package com.dorrinor.pencilphotosketch.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the picked mask and frame (their index in Constant.arrayList, as text) across
 * openings. "0", the first set, until a pick is stored.
 */
public class MaskPip {
    private final SharedPreferences preferences;

    public MaskPip(Context context) {
        preferences = context.getSharedPreferences("MaskPip", Context.MODE_PRIVATE);
    }

    public void setPipId(String pipId) {
        preferences.edit().putString("PipId", pipId).apply();
    }

    public String getPipId() {
        return preferences.getString("PipId", "0");
    }
}
