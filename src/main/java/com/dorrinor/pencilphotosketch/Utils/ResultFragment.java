/*
 * Turns the shared source bitmap into a thresholded black-and-white image, shows it in a
 * GPUImageView through a chain of saturation, screen-blend and vignette filters, and saves a
 * capture of the result as a JPEG before opening SaveActivity. The user picks the blend overlay
 * from three horizontal lists, drags one seekbar for the vignette and releases another to set
 * overlay opacity. Static Counter records the open panel (0 none, 1 blend, 2 nature, 3 texture, 4
 * vignette). onClick and ManageBackPress read it to decide whether the action button saves or
 * closes a panel. Panels swap through flyOut and flyIn, which share one static Animation, and
 * interstitial ads are loaded at view creation and shown after a save.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dorrinor.pencilphotosketch.Adapter.BlendScreenAdapter;
import com.dorrinor.pencilphotosketch.Adapter.NatureScreenAdapter;
import com.dorrinor.pencilphotosketch.Adapter.TextureScreenAdapter;
import com.dorrinor.pencilphotosketch.CropResultActivity;
import com.dorrinor.pencilphotosketch.MainActivity;
import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.SaveActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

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
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Fragment that is itself the click listener for the menu, reset and action buttons and the change
 * listener for both seekbars; the handlers tell callers apart by view id.
 */
public class ResultFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static so the static ManageBackPress and flyOut can reach them; each onCreateView points
     * them at the newest inflated layout.
     */
    static LinearLayout LL_MainMenu,
            LL_Seekbar;
    static HListView blend_List,
            texture_list;
    static HListView natural_list;
    /**
     * Action button: it shows the save icon while Counter is 0 and ic_next while a panel is open,
     * and onClick acts on Counter, not on the icon.
     */
    static ImageView imgButtonImage;
    /**
     * Menu icons; each menu branch of onClick sets one to its selected drawable and the other
     * three to their unselected drawables.
     */
    private ImageView img_blend,
            img_background,
            img_texture,
            img_vingtee;

    /**
     * Renders CommonUtilities.BlackAndWhite through filterGroup and is the source that
     * mergeAndSave captures.
     */
    private GPUImageView MainGPUImageView;
    /**
     * Sized in onCreateView to a square as wide as the display; mergeAndSave reads its size for
     * the fallback bitmap.
     */
    private RelativeLayout drawing_view_container; 
    RelativeLayout lout_back;
    /**
     * Wraps the vignette filter of the most recent setFilters call, so a rebuild detaches the
     * seekbar from the old filter.
     */
    private GPUImageFilterTools.FilterAdjuster mVignetteFilterAdjuster;
    /**
     * Rebuilt on every setFilters call; BlendOpacityImage sets it on the view again to pick up a
     * changed overlay.
     */
    private GPUImageFilterGroup filterGroup;
    private SeekBar seekBarMargin;
    /**
     * Screen-blend filter whose second input is the overlay bitmap; setFilters replaces it and
     * BlendOpacityImage changes its bitmap.
     */
    private GPUImageTwoInputFilter blendFilter;
    /**
     * Indexed by the position BlendScreenAdapter reports, so the adapter must offer at most these
     * 22 entries; entry 0 is the same drawable that opens all three arrays.
     */
    private int[] blends = new int[]
            {
                    R.drawable.ic_full_transperent,
                    R.drawable.blends1,
                    R.drawable.blends2,
                    R.drawable.blends3,
                    R.drawable.blends4,
                    R.drawable.blends5,
                    R.drawable.blends6,
                    R.drawable.blends7,
                    R.drawable.blends8,
                    R.drawable.blends9,
                    R.drawable.blends10,
                    R.drawable.blends11,
                    R.drawable.blends12,
                    R.drawable.blends13,
                    R.drawable.blends14,
                    R.drawable.blends15,
                    R.drawable.blends16,
                    R.drawable.blends17,
                    R.drawable.blends18,
                    R.drawable.blends19,
                    R.drawable.blends20,
                    R.drawable.blends21
            };
    /**
     * Drawable id of the current overlay, shared by all three lists, so picking a texture replaces
     * a blend or nature overlay; setFilters decodes it.
     */
    private int LastBlendResource = blends[0];
    private int counterAdd = 0;
    /**
     * Set in onCreateView and used by the static flyOut, flyIn and ManageBackPress, which
     * therefore need a view to have been created first.
     */
    private static Context mContext;
    /**
     * One shared Animation; every flyOut or flyIn call overwrites it, and both listeners clear the
     * listener through this field.
     */
    private static Animation animation;
    /**
     * Panel state: 0 means the main menu, 1 to 4 mean the blend, nature, texture or vignette panel
     * is open.
     */
    private static int Counter = 0;
    /**
     * Indexed by NatureScreenAdapter positions; 21 entries, entry 0 shared with the other arrays.
     */
    private int[] natures = new int[]
            {
                    R.drawable.ic_full_transperent,
                    R.drawable.natures1,
                    R.drawable.natures2,
                    R.drawable.natures3,
                    R.drawable.natures4,
                    R.drawable.natures5,
                    R.drawable.natures6,
                    R.drawable.natures7,
                    R.drawable.natures8,
                    R.drawable.natures9,
                    R.drawable.natures10,
                    R.drawable.natures11,
                    R.drawable.natures12,
                    R.drawable.natures13,
                    R.drawable.natures14,
                    R.drawable.natures15,
                    R.drawable.natures16,
                    R.drawable.natures17,
                    R.drawable.natures18,
                    R.drawable.natures19,
                    R.drawable.natures20
            };
    /**
     * Indexed by TextureScreenAdapter positions; 24 entries, entry 0 shared with the other arrays.
     */
    private int[] textures = new int[]
            {
                    R.drawable.ic_full_transperent,
                    R.drawable.textures1,
                    R.drawable.textures2,
                    R.drawable.textures3,
                    R.drawable.textures4,
                    R.drawable.textures5,
                    R.drawable.textures6,
                    R.drawable.textures7,
                    R.drawable.textures8,
                    R.drawable.textures9,
                    R.drawable.textures10,
                    R.drawable.textures11,
                    R.drawable.textures12,
                    R.drawable.textures13,
                    R.drawable.textures14,
                    R.drawable.textures15,
                    R.drawable.textures16,
                    R.drawable.textures17,
                    R.drawable.textures18,
                    R.drawable.textures19,
                    R.drawable.textures20,
                    R.drawable.textures21,
                    R.drawable.textures22,
                    R.drawable.textures23
            };
    /**
     * Shown for the 1.5 second wait before a save and dismissed once the save and ad calls return.
     */
    private ProgressDialog dialog;
    /**
     * First choice after a save; showFBInterstitial falls back to mInterstitialAd when this one is
     * not loaded.
     */
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView; 
    private LinearLayout adView1; 
    /**
     * Parent that onAdLoaded of the native banner inflates its layout into.
     */
    private RelativeLayout nativeBannerAdContainer; 
    /**
     * Fallback interstitial from the Google ads library, used only when the other one is not
     * ready.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    public ResultFragment() {
    }

    /**
     * Inflates the layout, binds controls and filters, sizes the preview, converts the source
     * bitmap and starts ad loading; any exception in the try block is printed and the view is
     * still returned, with later steps of that block skipped, setting mContext included.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.result_fragment, container, false);
        lout_back = rootView.findViewById(R.id.lout_back);
        // The back arrow goes through the activity's own back handling and then finishes it,
        // reached through the static CropResultActivity.activity.
        lout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropResultActivity.activity.onBackPressed();
                CropResultActivity.activity.finish();
            }
        });
        try {
            // Must run first: it assigns drawing_view_container and MainGPUImageView, used on the
            // next lines.
            FindControls(rootView);
            // Width in pixels; a 1080 px wide display gives a 1080 by 1080 container.
            int x = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            drawing_view_container.setLayoutParams(new LinearLayout.LayoutParams(x, x));
            // CommonUtilities.bitmap must be set before this view is created; a null there throws
            // inside ConvertIntoBlackAndWhite and ends the try block.
            CommonUtilities.BlackAndWhite = ConvertIntoBlackAndWhite(CommonUtilities.bitmap);
            MainGPUImageView.setImage(CommonUtilities.BlackAndWhite);
            mContext = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Show Ads...");
        // The first interstitial begins loading at once; the fallback is created and then loaded
        // by the next two calls.
        initFBInterstitial(getActivity());
        GInterstitial(getActivity());
        loadGInterstitial();
        NativeBanner();
        nativeBannerAdContainer = rootView.findViewById(R.id.banner_container04);
        return rootView;
    }

    /**
     * Creates the interstitial with the unit id from resources and starts its load; after each
     * dismissal it loads again so a later save can show one.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.InterstitialAd2));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads only when nothing is loaded, which avoids a second request while one is
                // pending or ready.
                if (interstitialAd != null)
                    if (interstitialAd.isAdLoaded() == false) {
                        interstitialAd.loadAd();
                    }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the first interstitial if it has loaded; otherwise shows the fallback if that one is
     * ready and asks for a new fallback load when none is loaded.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded() == true)
                interstitialAd.show();
            else {
                showGInterstitial();
                loadGInterstitial();
            }
        } else {
            showGInterstitial();
            loadGInterstitial();
        }
    }

    /**
     * Only creates the fallback and sets its unit id; every listener callback is empty and loading
     * is left to loadGInterstitial.
     */
    private void GInterstitial(Context context) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.Google_Intertitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Does nothing when the ad object is null or already loaded; otherwise sends a plain
     * AdRequest.
     */
    private void loadGInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded() == false) {
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(interstitialRequest);
            }
        }
    }

    /**
     * Shows the fallback only when loaded; otherwise the call does nothing.
     */
    public void showGInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded() == true) {
                mInterstitialAd.show();
            }
        }
    }
 
    /**
     * Binds every view, wires listeners, sets up the opacity seekbar, then builds the filter chain
     * and the three lists; setFilters needs MainGPUImageView bound above it.
     */
    private void FindControls(View rootView) {
        LL_MainMenu = rootView.findViewById(R.id.LL_MainMenu);
        img_blend = rootView.findViewById(R.id.img_blend);
        img_background = rootView.findViewById(R.id.img_background);
        img_texture = rootView.findViewById(R.id.img_texture);
        img_vingtee = rootView.findViewById(R.id.img_vingtee);
        //MainToolBar
        LinearLayout LL_Blend = rootView.findViewById(R.id.LL_Blend);
        LinearLayout LL_Texture = rootView.findViewById(R.id.LL_Texture);
        LinearLayout LL_Natural = rootView.findViewById(R.id.LL_Natural);
        LinearLayout LL_Vignette = rootView.findViewById(R.id.LL_Vignette);
        blend_List = rootView.findViewById(R.id.blend_List);
        texture_list = rootView.findViewById(R.id.texture_list);
        LL_Seekbar = rootView.findViewById(R.id.LL_Seekbar);
        natural_list = rootView.findViewById(R.id.natural_list);
        MainGPUImageView = rootView.findViewById(R.id.MainGPUImageView);
        drawing_view_container = rootView.findViewById(R.id.drawing_view_container);
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();
        imgButtonImage = rootView.findViewById(R.id.imgButtonImage);
        ImageView imgReset = rootView.findViewById(R.id.imgReset);
        seekBarMargin = rootView.findViewById(R.id.seekBarMargin);
        TextView txtMarginProgressValue = rootView.findViewById(R.id.txtMarginProgressValue);
        seekBarMargin.setOnSeekBarChangeListener(this);
        // The opacity range 0 to 255 is one alpha byte, and starting at 255 leaves the overlay at
        // full opacity, matching the 100% label.
        seekBarMargin.setMax(255);
        seekBarMargin.setProgress(255);
        txtMarginProgressValue.setText("100" + "%");
        // Vignette seekbar; its range comes from the layout and its progress goes to
        // mVignetteFilterAdjuster in onProgressChanged.
        SeekBar seekbar_control = rootView.findViewById(R.id.seekbar);
        LL_Blend.setOnClickListener(this);
        LL_Texture.setOnClickListener(this);
        LL_Natural.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        seekbar_control.setOnSeekBarChangeListener(this);
        imgButtonImage.setOnClickListener(this);
        imgButtonImage.setVisibility(View.VISIBLE);
        setFilters();
        BlendFilterToolBar();
    }

    /**
     * Builds a fresh chain each call, so earlier vignette and opacity changes are not carried
     * over; it decodes the overlay from LastBlendResource and keeps it in
     * CropResultActivity.bmpBlend for BlendOpacityImage.
     */
    private void setFilters() {
        // A saturation of 1.0 leaves colour unchanged in GPUImage's saturation filter.
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(1.0f);
        blendFilter = new GPUImageScreenBlendFilter();
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        CropResultActivity.bmpBlend = BitmapFactory.decodeResource(getResources(), LastBlendResource);
        blendFilter.setBitmap(CropResultActivity.bmpBlend);
        // Vignette centred in the image, black, with start 0.0 and end 1.0 until the seekbar
        // adjusts it.
        GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 1.0f);
        mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);
        filterGroup = new GPUImageFilterGroup();
        // Order matters: saturation first, then the overlay blend, then the vignette, so the
        // vignette darkens the overlay too.
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(blendFilter);
        filterGroup.addFilter(vignetteFilter);
        MainGPUImageView.setFilter(filterGroup);
    }

    /**
     * Maps each pixel to pure black or white by weighted luminance against a threshold of 100,
     * keeping its alpha; it reads and writes pixel by pixel on the calling thread.
     */
    private Bitmap ConvertIntoBlackAndWhite(Bitmap src) {
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        int A, R, G, B;
        int pixel;
        int gry;
        int threshold = 100;
        int width = src.getWidth();
        int height = src.getHeight();
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                pixel = src.getPixel(x, y);
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                // The cast truncates: grey 120,120,120 gives 119.988, so 119, and red 200,50,50
                // gives about 94.8, so 94.
                gry = (int) ((0.2989 * R) + (0.5870 * G) + (0.1140 * B));
                // Strictly greater: 119 becomes white, while 94, and 100 itself, become black.
                if (gry > threshold)
                    gry = 255;
                else
                    gry = 0;
                bmOut.setPixel(x, y, Color.argb(A, gry, gry, gry));
            }
        }
        return bmOut;
    }

    /**
     * Gives each list its own adapter and a listener that keeps that adapter, so a listener can
     * compare a tap with the selection it records.
     */
    private void BlendFilterToolBar() {
        BlendScreenAdapter blendAdapter = new BlendScreenAdapter(getActivity());
        NatureScreenAdapter natureAdapter = new NatureScreenAdapter(getActivity());
        TextureScreenAdapter textureAdapter = new TextureScreenAdapter(getActivity());
        blend_List.setAdapter(blendAdapter);
        blend_List.setOnItemClickListener(new BlendItemClickListener(blendAdapter));
        natural_list.setAdapter(natureAdapter);
        natural_list.setOnItemClickListener(new NatureItemClickListener(natureAdapter));
        texture_list.setAdapter(textureAdapter);
        texture_list.setOnItemClickListener(new TextureItemClickListener(textureAdapter));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // At Counter 0 the button saves; at 1 to 4 it closes the open panel, brings back the
            // main menu and resets Counter to 0.
            case R.id.imgButtonImage:
                switch (Counter) {
                    case 0:
                        dialog.show();
                        // Runs once after 1500 ms; the 1000 ms tick does nothing, so the dialog
                        // stays up for that delay before the capture and save.
                        new CountDownTimer(1500, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                mergeAndSave();
                                showFBInterstitial();
                                dialog.dismiss();
                            }
                        }.start();
                        imgButtonImage.setImageResource(R.drawable.save);
                        break;
                    case 1:
                        flyOut(blend_List, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.save);
                        Counter = 0;
                        break;
                    case 2:
                        flyOut(natural_list, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.save);
                        Counter = 0;
                        break;
                    case 3:
                        flyOut(texture_list, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.save);
                        Counter = 0;
                        break;
                    case 4:
                        imgButtonImage.setImageResource(R.drawable.save);
                        flyOut(LL_Seekbar, LL_MainMenu);
                        Counter = 0;
                        break;
                }
                break;
            // Marks the blend icon as selected, switches the button to ic_next and sets Counter to
            // 1 so the next button press or back press closes this list.
            case R.id.LL_Blend:
                img_blend.setImageResource(R.drawable.ic_blend);
                img_background.setImageResource(R.drawable.ic_nature_unselected);
                img_texture.setImageResource(R.drawable.ic_camera_unselected);
                img_vingtee.setImageResource(R.drawable.ic_vignette_unselected);
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 1;
                // The vignette panel is hidden outright, because the flyOut below only removes the
                // main menu.
                LL_Seekbar.setVisibility(View.GONE);
                flyOut(LL_MainMenu, blend_List);
                break;
            case R.id.LL_Natural:
                img_blend.setImageResource(R.drawable.ic_blend_unselcted);
                img_background.setImageResource(R.drawable.ic_nature);
                img_texture.setImageResource(R.drawable.ic_camera_unselected);
                img_vingtee.setImageResource(R.drawable.ic_vignette_unselected);
                Counter = 2;
                LL_Seekbar.setVisibility(View.GONE);
                imgButtonImage.setImageResource(R.drawable.ic_next);
                flyOut(LL_MainMenu, natural_list);
                break;
            case R.id.LL_Texture:
                img_blend.setImageResource(R.drawable.ic_blend_unselcted);
                img_background.setImageResource(R.drawable.ic_nature_unselected);
                img_texture.setImageResource(R.drawable.ic_camera);
                img_vingtee.setImageResource(R.drawable.ic_vignette_unselected);
                Counter = 3;
                LL_Seekbar.setVisibility(View.GONE);
                imgButtonImage.setImageResource(R.drawable.ic_next);
                flyOut(LL_MainMenu, texture_list);
                break;
            // The vignette branch does not hide the lists; only LL_MainMenu is flown out before
            // LL_Seekbar flies in.
            case R.id.LL_Vignette:
                img_blend.setImageResource(R.drawable.ic_blend_unselcted);
                img_background.setImageResource(R.drawable.ic_nature_unselected);
                img_texture.setImageResource(R.drawable.ic_camera_unselected);
                img_vingtee.setImageResource(R.drawable.ic_vignette);
                Counter = 4;
                imgButtonImage.setImageResource(R.drawable.ic_next);
                flyOut(LL_MainMenu, LL_Seekbar);
                break;
            // Reset returns to the first blend entry and rebuilds the chain, which also drops
            // vignette and opacity changes.
            case R.id.imgReset:
                LastBlendResource = blends[0];
                setFilters();
                break;
        }
    }

    /**
     * Only the vignette seekbar reacts while dragging: its progress goes to the adjuster and the
     * view redraws.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar:
                if (mVignetteFilterAdjuster != null)
                    mVignetteFilterAdjuster.adjust(progress);
                MainGPUImageView.requestRender();
                break;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // The vignette seekbar has nothing to do here, as it already acted in onProgressChanged.
        switch (seekBar.getId()) {
            case R.id.seekBarMargin:
                try {
                    // The opacity change runs when the opacity seekbar is released, not on every
                    // progress event. seekBarMargin's 0..255 range matches an alpha byte.
                    new BlendOpacityImage(seekBarMargin.getProgress()).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Maps a tapped texture position to its drawable and rebuilds the filters; tapping the already
     * selected item does nothing.
     */
    class TextureItemClickListener implements HListView.OnItemClickListener {
        final TextureScreenAdapter adapter;

        TextureItemClickListener(TextureScreenAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // counterAdd cycles 1, 2, 3: at 3 the next tap resets it to 0 and then increments it
            // to 1.
            if (counterAdd > 2) {
                counterAdd = 0;
            }
            counterAdd++;
            if (adapter.getSelectFilter() != position) {
                adapter.setSelectFilter(position);
                // Position must be below the 24 textures entries or the lookup throws.
                LastBlendResource = textures[position];
                setFilters();
            }
        }
    }

    /**
     * Same flow as the texture listener, with positions looked up in natures.
     */
    class NatureItemClickListener implements HListView.OnItemClickListener {
        final NatureScreenAdapter adapter;

        NatureItemClickListener(NatureScreenAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (counterAdd > 2) {
                counterAdd = 0;
            }
            counterAdd++;
            if (adapter.getSelectFilter() != position) {
                adapter.setSelectFilter(position);
                // Position must be below the 21 natures entries.
                LastBlendResource = natures[position];
                setFilters();
            }
        }
    }

    /**
     * Same flow as the texture listener, with positions looked up in blends.
     */
    class BlendItemClickListener implements HListView.OnItemClickListener {
        final BlendScreenAdapter adapter;

        BlendItemClickListener(BlendScreenAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (counterAdd > 2) {
                counterAdd = 0;
            }
            counterAdd++;
            if (adapter.getSelectFilter() != position) {
                adapter.setSelectFilter(position);
                // Position must be below the 22 blends entries.
                LastBlendResource = blends[position];
                setFilters();
            }
        }
    }

    /**
     * Plays the out animation on the leaving view; FlyOutAnimationListener then hides it and
     * starts flyIn on the other view.
     */
    private static void flyOut(View viewFlyOut, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        viewFlyOut.startAnimation(animation);
        animation.setAnimationListener(new FlyOutAnimationListener(viewFlyOut, viewFlyIn));
    }

    /**
     * Plays the in animation on the arriving view; its listener only clears it at the end.
     */
    private static void flyIn(final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        viewFlyIn.startAnimation(animation);
        animation.setAnimationListener(new FlyInAnimationListener(viewFlyIn));
    }

    /**
     * Back handling is static so the activity can call it without holding the fragment. At Counter
     * 0 it leaves for MainActivity. Otherwise it closes the open panel and shows the save icon
     * again, as the button path in onClick does, leaving the filters as they are.
     */
    public static void ManageBackPress() {
        switch (Counter) {
            case 0:
                CropResultActivity.activity.finish();
                // mContext is the fragment's activity from onCreateView, so this path needs a
                // created view.
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                CropResultActivity.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case 1:
                imgButtonImage.setImageResource(R.drawable.save);
                Counter = 0;
                flyOut(blend_List, LL_MainMenu);
                break;
            case 2:
                imgButtonImage.setImageResource(R.drawable.save);
                Counter = 0;
                flyOut(natural_list, LL_MainMenu);
                break;
            case 3:
                imgButtonImage.setImageResource(R.drawable.save);
                Counter = 0;
                flyOut(texture_list, LL_MainMenu);
                break;
            case 4:
                imgButtonImage.setImageResource(R.drawable.save);
                Counter = 0;
                flyOut(LL_Seekbar, LL_MainMenu);
                break;
        }
    }

    /**
     * Static, so it keeps no fragment; it holds the leaving and arriving views for the swap at the
     * end of the out animation.
     */
    static class FlyOutAnimationListener implements Animation.AnimationListener {
        final View view;
        final View viewFlyIn;

        FlyOutAnimationListener(View view, View viewFlyIn) {
            this.view = view;
            this.viewFlyIn = viewFlyIn;
        }

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the listener through the shared field before flyIn overwrites that field. The
            // view is hidden before the arriving one starts animating and is made visible.
            ResultFragment.animation.setAnimationListener(null);
            view.clearAnimation();
            view.setVisibility(View.GONE);
            flyIn(viewFlyIn);
            viewFlyIn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only clears the in animation when it ends; visibility was already set by
     * FlyOutAnimationListener.
     */
    static class FlyInAnimationListener implements Animation.AnimationListener {
        final View view;

        FlyInAnimationListener(View view) {
            this.view = view;
        }

        public void onAnimationEnd(Animation animation) {
            ResultFragment.animation.setAnimationListener(null);
            view.clearAnimation();
        }

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * A blank ARGB_8888 bitmap the container's size is the fallback; capture normally replaces it,
     * and if capture is interrupted the blank bitmap is what gets saved.
     */
    private void mergeAndSave() {
        Bitmap mergedImages = Bitmap.createBitmap(drawing_view_container.getWidth(),
                drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            mergedImages = MainGPUImageView.capture();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        String RandomName = "photox_" + generateRandomName() + ".jpg";
        saveImageToSD(mergedImages, RandomName);
    }

    /**
     * nextInt(4000001) gives 0 to 4000000, so the result is 1000000 to 5000000, as in
     * photox_2345678.jpg; repeats are not checked.
     */
    private int generateRandomName() {
        Random random = new Random();
        return random.nextInt(5000000 - 1000000 + 1) + 1000000;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, writes it under
     * PencilSketch/PhotoEditor on external storage, then opens SaveActivity; either write failure
     * reports saveFailed and returns before SaveActivity starts.
     */
    private void saveImageToSD(Bitmap finalBitmap, String ImageName) {
        String root = Environment.getExternalStorageDirectory().toString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File myDir = new File(root + "/" + "PencilSketch" + "/" + "PhotoEditor" + "/");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // A name already present is overwritten, because FileOutputStream truncates an existing
        // file.
        File file = new File(myDir, ImageName);
        try {
            // A failure here is only printed. FileOutputStream below creates the file if it is
            // absent, and if it cannot, the save stops there.
            file.createNewFile();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CommonUtilities.saveFailed(getActivity());
                return;
            }
            if (fos != null) {
                fos.write(bytes.toByteArray());
            }
            if (fos != null) {
                fos.close();
            }
            Log.e("Success", "Final Image Saved - " + ImageName);
        } catch (IOException e1) {
            e1.printStackTrace();
            CommonUtilities.saveFailed(getActivity());
            return;
        }
        try {
            // SaveActivity gets the bitmap through the static CommonUtilities.FinalBitmap and the
            // file path through the FinalURI extra.
            CommonUtilities.FinalBitmap = finalBitmap;
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            String FinalURI = root + "/" + "PencilSketch" + "/" + "PhotoEditor" + "/" + ImageName;
            intent.putExtra("FinalURI", FinalURI);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            ContentValues image = new ContentValues();
            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
            Date date = fmt.parse("04/05/2010");
            image.put(Images.ImageColumns.TITLE, ImageName);
            image.put(Images.ImageColumns.DISPLAY_NAME, ImageName);
            image.put("DESCRIPTION", ImageName);
            image.put(Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            image.put(Images.ImageColumns.DATE_TAKEN, "");
            image.put(Images.ImageColumns.DATE_MODIFIED, "");
            image.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
            image.put(Images.ImageColumns.ORIENTATION, 0);
            File parent = file.getParentFile();
            String path = parent != null ? parent.toString().toLowerCase() : null;
            String name = parent == null ? null : parent.getName().toLowerCase(); 
            if (path != null) {
                image.put(Images.ImageColumns.BUCKET_ID, path.hashCode());
            }
            image.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(Images.ImageColumns.SIZE, file.length());
            image.put("_data", file.getAbsolutePath());
            // Finishing CropResultActivity after starting SaveActivity leaves SaveActivity in its
            // place.
            CropResultActivity.activity.finish();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws the overlay at a new opacity off the main thread and hands it to blendFilter;
     * onPostExecute sets the filter group again on the main thread so the view shows it.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {
        int progress;

        BlendOpacityImage(int progress) {
            this.progress = progress;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try 
            {
                // It always starts from bmpBlend, which BitmapFactory decodes immutable by
                // default, so adjustOpacity copies it and opacities do not compound.
                blendFilter.setBitmap(adjustOpacity(CropResultActivity.bmpBlend, progress));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
            Bitmap mutableBitmap = bitmap.isMutable() ? bitmap
                    : bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mutableBitmap);
            // Builds a black colour whose alpha is the opacity: 128 gives 0x80000000. DST_IN keeps
            // the overlay's pixels and scales their alpha by 128/255, about half. 255 leaves them
            // unchanged and 0 makes them clear.
            int colour = (opacity & 0xFF) << 24;
            canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
            return mutableBitmap;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Setting the same group again makes the view take up the bitmap set on blendFilter in
            // the background.
            MainGPUImageView.setFilter(filterGroup);
        }
    }
 
    /**
     * Loads a native banner ad with the unit id from resources; when it arrives, onAdLoaded
     * inflates its layout into nativeBannerAdContainer, fills the text fields and registers the
     * views for clicks, and errors are ignored.
     */
    private void NativeBanner() {
        nativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.NativeBanner2));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Releases any view registered by an earlier load before binding the newly
                // inflated one.
                nativeBannerAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                adView1 = (LinearLayout) inflater.inflate(R.layout.nativebanner, nativeBannerAdContainer, false);
                nativeBannerAdContainer.addView(adView1);
                RelativeLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);
                TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView1.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE keeps the button's space in the layout when the ad has no call to
                // action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered as clickable; the
                // icon view is passed as the ad's icon.
                nativeBannerAd.registerViewForInteraction(adView1, nativeAdIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }
}
