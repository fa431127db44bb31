package com.dorrinor.pencilphotosketch.Utils;

import android.graphics.Bitmap;

/**
 * Static fields shared across screens. Each Bitmap here stays referenced until it is overwritten
 * or set to null.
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
    public static Bitmap Orizanal;
    public static Bitmap BlackAndWhite;
    public static Bitmap BlurBitmap;
    public static Bitmap BlurBitmapTemp;
    public static int BlurProgress = 10;

}
