/*
 * Lets the user pick one of eleven GPUImage blend modes for a bitmap shown in a square
 * GPUImageView. It then captures the rendered result, writes it as a JPEG to external storage,
 * registers it with MediaStore and opens SaveActivity. onCreateView wires the views, fills a
 * horizontal RecyclerView with texture entries, creates every blend filter and starts a native
 * banner ad load. A blend-frame tap swaps the icon highlights and passes a mode name to the static
 * ApplyFilter, which pairs the static blendImage with the chosen filter. The save button runs a
 * short countdown and then the SaveImage task, which calls mergeAndSave and saveImageToSD off the
 * UI thread.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.dorrinor.pencilphotosketch.BlendSketchActivity;
import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.SaveActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * A single onClick handles the twelve blend frames and the header save button, dispatching on view
 * id; the back control and the ad listener use their own anonymous classes.
 */
public class BlendSketchFragment extends Fragment implements View.OnClickListener
{

    /**
     * These fields are static, so the list, the overlay bitmap, the context, the current mode name
     * and every filter are shared by all instances of this fragment and outlive its view.
     * ApplyFilter, being static, can only reach state held in fields like these.
     */
    static ArrayList<BlendConstant> arrayList;
    /**
     * Read but never written in this class; whatever it holds when ApplyFilter runs is the image
     * handed to the active filter through setBitmap.
     */
    static Bitmap blendImage;
    static Context mContext;
    /**
     * Name of the current blend mode, matched against the case labels in ApplyFilter. It starts as
     * "ColorBlend" and is rewritten by every blend tap except FL_Lighten_Color, which applies
     * "LightenBlend" without storing it.
     */
    static String Value = "ColorBlend";
    /**
     * The preview view: ApplyFilter replaces its filter, and its rendered frame is what
     * mergeAndSave captures.
     */
    static GPUImageView MainGPUImageView;
    /**
     * One reusable instance per blend mode, all built in AllBlendFilters; ApplyFilter only swaps
     * the bitmap and the active filter, so switching modes allocates no new filter.
     */
    private static GPUImageColorBlendFilter colorBlendFilter;
    static GPUImageColorBurnBlendFilter colorBurnBlendFilter;
    static GPUImageColorDodgeBlendFilter colorDodgeBlendFilter;
    static GPUImageDifferenceBlendFilter differenceBlendFilter;
    static GPUImageExclusionBlendFilter exclusionBlendFilter;
    static GPUImageLightenBlendFilter lightenBlendFilter;
    static GPUImageMultiplyBlendFilter multiplyBlendFilter;
    static GPUImageOverlayBlendFilter overlayBlendFilter;
    static GPUImageScreenBlendFilter screenBlendFilter;
    static GPUImageSoftLightBlendFilter softLightBlendFilter;
    static GPUImageSubtractBlendFilter subtractBlendFilter;
    /**
     * Incremented at the top of onClick for every click, including ids that match no case; being
     * static, it keeps counting across fragment instances within the process.
     */
    static int AddCounter = 1;
    /**
     * The twelve icons in the blend bar. Each blend tap resets all of them to their plain
     * drawables and gives one the selected drawable, so exactly one shows as active after any
     * blend tap.
     */
    private ImageView img_ic_color, img_ic_color_born, img_ic_overlay, img_ic_soft_light, img_ic_lighten, img_ic_screen,
            img_ic_color_dodge, img_ic_subtract, img_ic_lighten_color, img_ic_multiplay,
            img_ic_exclusion, img_ic_difference;



    /**
     * Fifteen texture drawables; BottomMenuControl turns each into one BlendConstant, in this
     * order, for the RecyclerView list.
     */
    private int[] img = {R.drawable.blends1, R.drawable.blends2, R.drawable.blends3, R.drawable.blends4, R.drawable.blends5, R.drawable.blends6, R.drawable.blends7,
            R.drawable.blends8, R.drawable.blends9, R.drawable.blends10, R.drawable.blends11, R.drawable.blends12, R.drawable.blends13, R.drawable.blends14, R.drawable.blends15};

    /**
     * dialog shows the "Show Ads..." message during the pre-save countdown; dia is created anew by
     * showProgress for each save and dismissed when saving finishes.
     */
    private ProgressDialog dia, dialog;


    /**
     * drawing_view_container is forced into a square, and its size also sizes the fallback capture
     * bitmap; nativeBannerAdContainer receives the inflated ad view once the ad loads.
     */
    private RelativeLayout drawing_view_container,nativeBannerAdContainer;
    private LinearLayout adView,adView1;




    /**
     * Kept as a field because onAdLoaded reads it back to fill in and register the ad view.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Inflates the layout, sets up the back control and the twelve icon references, then stores
     * the activity as the static context and runs findControls inside a try. An exception there is
     * printed, and a partly wired view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_next, container, false);
        // Built before any click listener is attached, because the save branch of onClick shows
        // it.
        dialog = new ProgressDialog(getActivity());
        RelativeLayout LoutBack = view.findViewById(R.id.lout_back);
        LoutBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Back reaches the activity through its static activity field: it first runs the
                // normal back handling, then finishes the activity explicitly.
                BlendSketchActivity.activity.onBackPressed();
                BlendSketchActivity.activity.finish();
            }
        });
        dialog.setMessage("Show Ads...");
        // These lookups run outside the try below, so they complete before findControls; every
        // blend branch of onClick calls setImageResource on all twelve.
        img_ic_soft_light = view.findViewById(R.id.img_ic_soft_light);
        img_ic_overlay = view.findViewById(R.id.img_ic_overlay);
        img_ic_lighten = view.findViewById(R.id.img_ic_lighten);
        img_ic_screen = view.findViewById(R.id.img_ic_screen);
        img_ic_color_dodge = view.findViewById(R.id.img_ic_color_dodge);
        img_ic_color_born = view.findViewById(R.id.img_ic_color_born);
        img_ic_subtract = view.findViewById(R.id.img_ic_subtract);
        img_ic_difference = view.findViewById(R.id.img_ic_difference);
        img_ic_exclusion = view.findViewById(R.id.img_ic_exclusion);
        img_ic_multiplay = view.findViewById(R.id.img_ic_multiplay);
        img_ic_lighten_color = view.findViewById(R.id.img_ic_lighten_color);
        img_ic_color = view.findViewById(R.id.img_ic_color);
        try
        {
            // Set before findControls so the static context is available later; saveImageToSD uses
            // it for the MediaStore insert.
            mContext = getActivity();
            findControls(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Order matters here. The container is squared before the image is set, and the filters are
     * created inside HeaderControl. The ad request starts before nativeBannerAdContainer is
     * assigned, and onAdLoaded needs that field by the time it runs.
     */
    private void findControls(View view)
    {
        drawing_view_container = view.findViewById(R.id.drawing_view_container);
        // The display width is used for both sides, so the preview is a square as wide as the
        // screen; on a 1080-pixel-wide display the container becomes 1080 by 1080.
        int width = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getWidth();
        drawing_view_container.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);
        BottomMenuControl(view);
        HeaderControl(view);
        NativeBanner();
        nativeBannerAdContainer = view.findViewById(R.id.banner_container03);
        // Shows the shared CommonUtilities.FinalBitmap as the base image; saveImageToSD later
        // replaces that same static field with the captured result before opening SaveActivity.
        MainGPUImageView.setImage(CommonUtilities.FinalBitmap);
    }

    /**
     * Rebuilds the static arrayList on each call, so a recreated view gets a fresh list of fifteen
     * entries instead of appending to the previous one.
     */
    private void BottomMenuControl(View view)
    {
        FrameLayout FLMultiply = view.findViewById(R.id.FL_Multiply);
        FrameLayout FLColorBurn = view.findViewById(R.id.FL_Color_Burn);
        FrameLayout FLLighten = view.findViewById(R.id.FL_Lighten);
        FrameLayout FLScreen = view.findViewById(R.id.FL_Screen);
        FrameLayout FLColorDodge = view.findViewById(R.id.FL_Color_Dodge);
        FrameLayout FLLightenColor = view.findViewById(R.id.FL_Lighten_Color);
        FrameLayout FLOverlay = view.findViewById(R.id.FL_Overlay);
        FrameLayout FLSoftLight = view.findViewById(R.id.FL_Soft_light);
        FrameLayout FLExclusion = view.findViewById(R.id.FL_Exclusion);
        FrameLayout FLSubtract = view.findViewById(R.id.FL_Subtract);
        FrameLayout FLColor = view.findViewById(R.id.FL_Color);
        FrameLayout FLDifference = view.findViewById(R.id.FL_Difference);
        arrayList = new ArrayList<>();
        for (int anImg : img)
        {
            arrayList.add(new BlendConstant(anImg));
        }
        RecyclerView BlendRecyclerView = view.findViewById(R.id.BlendRecyclerView);
        // Horizontal, non-reversed layout, so the textures scroll sideways in the order of img.
        BlendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        BlendRecyclerView.setAdapter(new BlendUtils(arrayList, getActivity()));
        // These three frames are made visible explicitly while the other nine keep their layout
        // visibility; all twelve then get this fragment as their click listener.
        FLSubtract.setVisibility(View.VISIBLE);
        FLExclusion.setVisibility(View.VISIBLE);
        FLDifference.setVisibility(View.VISIBLE);
        FLMultiply.setOnClickListener(this);
        FLColorBurn.setOnClickListener(this);
        FLLighten.setOnClickListener(this);
        FLScreen.setOnClickListener(this);
        FLColorDodge.setOnClickListener(this);
        FLLightenColor.setOnClickListener(this);
        FLOverlay.setOnClickListener(this);
        FLSoftLight.setOnClickListener(this);
        FLExclusion.setOnClickListener(this);
        FLSubtract.setOnClickListener(this);
        FLColor.setOnClickListener(this);
        FLDifference.setOnClickListener(this);
    }

    private void HeaderControl(View view)
    {
        // imgButtonImage is hidden and imgButtonImage1 is shown; only the latter is registered,
        // and onClick treats it as the save action.
        ImageView imgButtonHidden = view.findViewById(R.id.imgButtonImage);
        ImageView imgButtonShow = view.findViewById(R.id.imgButtonImage1);
        imgButtonHidden.setVisibility(View.GONE);
        imgButtonShow.setVisibility(View.VISIBLE);
        imgButtonShow.setOnClickListener(this);
        // The filters are built only at this point, so ApplyFilter must not be reached before
        // HeaderControl has run.
        AllBlendFilters();
    }

    /**
     * Creates one instance of each of the eleven filters that ApplyFilter uses. Calling it again
     * replaces the fields, but the preview keeps whichever instance it was last given until the
     * next ApplyFilter.
     */
    private void AllBlendFilters()
    {
        lightenBlendFilter = new GPUImageLightenBlendFilter();
        overlayBlendFilter = new GPUImageOverlayBlendFilter();
        softLightBlendFilter = new GPUImageSoftLightBlendFilter();
        exclusionBlendFilter = new GPUImageExclusionBlendFilter();
        subtractBlendFilter = new GPUImageSubtractBlendFilter();
        colorBlendFilter = new GPUImageColorBlendFilter();
        differenceBlendFilter = new GPUImageDifferenceBlendFilter();
        multiplyBlendFilter = new GPUImageMultiplyBlendFilter();
        colorBurnBlendFilter = new GPUImageColorBurnBlendFilter();
        screenBlendFilter = new GPUImageScreenBlendFilter();
        colorDodgeBlendFilter = new GPUImageColorDodgeBlendFilter();
    }

    /**
     * Finds the filter by exact mode name, gives it the current blendImage and installs it on the
     * preview. A name that matches no case leaves the current filter in place, and a null name
     * throws NullPointerException from the string switch. The parameter shadows the static Value,
     * so the field counts only when a caller passes it in. Example: "ScreenBlend" hands blendImage
     * to screenBlendFilter and sets that filter on the view.
     */
    static void ApplyFilter(String Value)
    {
        switch (Value)
        {
            case "ColorBlend":
                // Each case sets the bitmap again before setFilter, so a changed blendImage takes
                // effect even when the same mode is applied a second time.
                colorBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorBlendFilter);
                break;
            case "MultiplyBlend":
                multiplyBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(multiplyBlendFilter);
                break;
            case "ColorBurnBlend":
                colorBurnBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorBurnBlendFilter);
                break;
            case "ColorDodgeBlend":
                colorDodgeBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorDodgeBlendFilter);
                break;
            case "LightenBlend":
                lightenBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(lightenBlendFilter);
                break;
            case "OverlayBlend":
                overlayBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(overlayBlendFilter);
                break;
            case "SoftLightBlend":
                softLightBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(softLightBlendFilter);
                break;
            case "ScreenBlend":
                screenBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(screenBlendFilter);
                break;
            case "DifferenceBlend":
                differenceBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(differenceBlendFilter);
                break;
            case "SubtractBlend":
                subtractBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(subtractBlendFilter);
                break;
            case "ExclusionBlend":
                exclusionBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(exclusionBlendFilter);
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        AddCounter++;
        switch (view.getId())
        {
            case R.id.imgButtonImage1:
                {
                    // Shows the message dialog, then waits 1500 ms; onTick is empty, so only
                    // onFinish matters, which dismisses the dialog and starts saving.
                    dialog.show();
                    new CountDownTimer(1500, 1000)
                    {
                    public void onTick(long millisUntilFinished)
                    {
                    }
                    public void onFinish()
                    {
                        dialog.dismiss();
                        try
                        {
                            // A new SaveImage is made for each tap, since an AsyncTask instance
                            // can run only once. This catch covers only a failure to start the
                            // task; errors during saving are handled inside doInBackground.
                            new SaveImage().execute();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    }.start();
                break;
                }
            // Every blend case follows one pattern: set all twelve icons to their plain drawables,
            // give the tapped one its selected drawable, store the mode name in Value and apply
            // it. For example, tapping FL_Multiply marks img_ic_multiplay as selected and installs
            // multiplyBlendFilter with blendImage.
            case R.id.FL_Multiply:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay_selected);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "MultiplyBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Lighten:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                // FL_Lighten highlights img_ic_lighten with the ic_lighten_color_selected
                // drawable.
                img_ic_lighten.setImageResource(R.drawable.ic_lighten_color_selected);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "LightenBlend";
                ApplyFilter(Value);
                break;
            // Applies the same "LightenBlend" filter as FL_Lighten, but passes the name directly,
            // so Value keeps the previous mode name.
            case R.id.FL_Lighten_Color:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color_selected);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                ApplyFilter("LightenBlend");
                break;
            case R.id.FL_Color_Burn:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born_selected);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "ColorBurnBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Screen:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen_selected);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "ScreenBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Color_Dodge:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge_selected);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "ColorDodgeBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Overlay:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay_selected);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "OverlayBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Soft_light:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light_selected);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "SoftLightBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Exclusion:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion_selected);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "ExclusionBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Subtract:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract_selected);
                Value = "SubtractBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Color:
                img_ic_color.setImageResource(R.drawable.ic_color_selected);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "ColorBlend";
                ApplyFilter(Value);
                break;
            case R.id.FL_Difference:
                img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                img_ic_screen.setImageResource(R.drawable.ic_screen);
                img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                img_ic_difference.setImageResource(R.drawable.ic_difference_selected);
                img_ic_subtract.setImageResource(R.drawable.ic_subtract);
                Value = "DifferenceBlend";
                ApplyFilter(Value);
                break;
        }
    }

    /**
     * Runs on the SaveImage worker thread. It first allocates a blank ARGB_8888 bitmap the size of
     * the container, then replaces it with the preview's capture; if the capture is interrupted,
     * the blank bitmap is what gets saved.
     */
    private void mergeAndSave()
    {
        Bitmap mBitmap = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(),
                Bitmap.Config.ARGB_8888);
        try
        {
        // capture() declares InterruptedException, which is the only exception caught here;
        // anything else propagates to doInBackground.
        mBitmap = MainGPUImageView.capture();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // Saved names take the form photox_<number>.jpg, for example photox_1000000.jpg when the
        // random draw is at its minimum.
        saveImageToSD(mBitmap, "photox_" + generateRandomName() + ".jpg", Bitmap.CompressFormat.JPEG);
    }

    /**
     * nextInt(max - min + 1) yields 0 to 4000000, and adding min shifts that to 1000000 through
     * 5000000 inclusive; a draw of 2500000 gives 3500000. The same number can come up in two
     * saves, and then both saves target the same file name.
     */
    private int generateRandomName()
    {
        Random rand = new Random();
        int max = 5000000;
        int min = 1000000;
        return rand.nextInt(max - min + 1) + min;
    }

    private void saveImageToSD(Bitmap bitmap, String strFileName, Bitmap.CompressFormat format)
    {
        // Compresses the whole image into memory first at quality 100, the top of JPEG's 0 to 100
        // range. It then writes the bytes to Root/PencilSketch/PhotoEditor/, creating the folders
        // if they are absent.
        String Root = Environment.getExternalStorageDirectory().toString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(format, 100, bytes);
        File myDir = new File(Root + "/PencilSketch/PhotoEditor/");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, strFileName);
        try
        {
            // The boolean result of createNewFile is not checked; if the file already exists, the
            // FileOutputStream below truncates and overwrites it.
            file.createNewFile();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream fo = null;
        try
        {
            fo = new FileOutputStream(file);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            CommonUtilities.saveFailed(getActivity());
            return;
        }
        // A write or close failure reports saveFailed and returns in the same way, so SaveActivity
        // opens only after the bytes have been written and the stream closed.
        try
        {
            fo.write(bytes.toByteArray());
            fo.close();
            Log.e("Success", "Final Image Saved - " + strFileName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            CommonUtilities.saveFailed(getActivity());
            return;
        }
        try
        {
            // dia is checked before dismissing because onPostExecute dismisses it again once this
            // method returns.
            if (dia.isShowing())
            {
                dia.dismiss();
            }
            // The captured bitmap replaces the shared FinalBitmap so SaveActivity can read it,
            // while the intent carries the saved file's path under the "FinalURI" key.
            CommonUtilities.FinalBitmap = bitmap;
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FinalURI", Root + "/PencilSketch/PhotoEditor/" + strFileName);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            // df.parse declares ParseException, the only exception the enclosing catch handles; a
            // throw there would skip the MediaStore insert after SaveActivity has already been
            // started.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Date date = df.parse("04/05/2010");
            // The keys are MediaStore image column names. date_added is stored in seconds, so a
            // clock reading of 123456789 ms becomes 123456.
            ContentValues values = new ContentValues();
            values.put("title", strFileName);
            values.put("_display_name", strFileName);
            values.put("DESCRIPTION", strFileName);
            values.put("date_added", System.currentTimeMillis() / 1000);
            values.put("datetaken", "");
            values.put("date_modified", "");
            values.put("mime_type", "image/jpeg");
            values.put("orientation", 0);
            File parentFile = file.getParentFile();
            // The bucket values come from the lower-cased parent folder: for a file in
            // Root/PencilSketch/PhotoEditor/, the display name is "photoeditor" and bucket_id is
            // the hashCode of the whole lower-cased folder path.
            String path = parentFile.toString().toLowerCase();
            String name = parentFile.getName().toLowerCase();
            values.put("bucket_id", path.hashCode());
            values.put("bucket_display_name", name);
            // file.length() is read after the stream has been written and closed, so _size is the
            // byte count of the saved JPEG.
            values.put("_size", file.length());
            values.put("_data", file.getAbsolutePath());
            // The hosting BlendSketchActivity is finished before the MediaStore insert, which
            // therefore goes through mContext: the fragment may be detached by then.
            BlendSketchActivity.activity.finish();
            mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh dialog that cannot be cancelled by back or by touches outside it, so it stays
     * up while the file is written; onPreExecute calls it on the UI thread.
     */
    private void showProgress()
    {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground runs mergeAndSave on
     * a worker thread, and onPostExecute dismisses the dialog back on the UI thread. The task
     * returns no result; doInBackground returns null on every path.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... voids)
        {
            try
            {
                // Any exception from capturing or saving is printed and swallowed, so
                // onPostExecute still runs and dismisses the dialog after a failed save.
                mergeAndSave();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            dia.dismiss();
        }
    }

    /**
     * Creates the ad with the placement id from the NativeBanner03 string resource, installs a
     * listener and requests the ad. The view is built only in onAdLoaded, and onError is empty, so
     * after a failed load the container stays empty.
     */
    private void NativeBanner()
    {
        nativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.NativeBanner03));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }
            @Override
            public void onError(Ad ad, AdError adError)
            {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Clears any earlier view binding for this ad before it is registered again at the
                // end of this callback.
                nativeBannerAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Inflated with the container as parent only to get its layout params, since
                // attachToRoot is false; the next line attaches the view explicitly.
                adView1 = (LinearLayout) inflater.inflate(R.layout.nativebanner, nativeBannerAdContainer, false);
                nativeBannerAdContainer.addView(adView1);

                RelativeLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
                // The AdChoices control is inserted at index 0 of its container, so it comes
                // before any existing children.
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView1.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // When the ad has no call to action, the button is made INVISIBLE rather than
                // GONE, so it keeps its space in the layout.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Only the title and the call-to-action button respond to ad clicks; the icon is
                // passed separately as the ad's icon view.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeBannerAd.registerViewForInteraction(
                        adView1 , nativeAdIconView, clickableViews);
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }
}
