package com.dorrinor.pencilphotosketch.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * Static fields shared across screens, and the editors' save-failure message. Each Bitmap here
 * stays referenced until it is overwritten or set to null.
 */
public final class CommonUtilities {

    public static String Overlay ;

    public static String DAID;
    public static String SettingUrl;

    static String MORE_APPS;

    public static String BG_Intertitial_KEY;
    public static String AM_INTERTITIAL;
    public static String AM_NATIVE_BIG_HOME;
    public static String AM_NATIVE_MEDIUM_HOME;
    public static String BG_Native_KEY;


    public static Bitmap FinalBitmap;
    public static Bitmap bitmap;
    public static Bitmap Original;
    public static Bitmap BlackAndWhite;
    public static Bitmap BlurBitmap;
    public static Bitmap BlurBitmapTemp;
    public static int BlurProgress = 10;

    /** Says that an editor could not write its picture; the editor stays open with it. */
    static void saveFailed(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Could not save the picture", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
