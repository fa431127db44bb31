/*
 * Shows a pencil-sketch version of the shared bitmap in CommonUtilities and lets the user choose
 * its opacity before moving on. onCreateView sizes a square drawing area, wires the buttons and
 * runs ApplyFilter. ApplyFilter feeds CommonUtilities.bitmap through a GPUImageSketchFilter,
 * captures the result into CommonUtilities.BlurBitmapTemp, then swaps the GPU view for a plain
 * ImageView showing that capture. The opacity buttons set that ImageView's alpha. The image button
 * waits 1.5 seconds behind a dialog, tries an interstitial ad, stores the shown bitmap in
 * CommonUtilities.FinalBitmap and replaces this fragment with BlendSketchFragment.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorrinor.pencilphotosketch.BlendSketchActivity;
import com.dorrinor.pencilphotosketch.R;

import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PencilsketchFragment extends Fragment implements View.OnClickListener {

    /**
     * Draws the filtered image and is used only until the capture, after which onPostExecute hides
     * it.
     */
    private GPUImageView MainGPUImageView;
    /**
     * Shows the captured sketch; the opacity buttons change its alpha, and its drawable is read as
     * the final bitmap.
     */
    private ImageView MainImageView;
    private ImageView imgOriginal;
    /**
     * Static so the static ShowProgress can build its dialog; it is set in onCreateView before
     * ApplyFilter starts.
     */
    static Context mContext;
    /**
     * Static so ShowProgress can create it and ApplyFilter.onPostExecute can dismiss the same
     * dialog.
     */
    private static ProgressDialog progressDialog;
    private GPUImageSketchFilter sketchFilter;
    private AdView mAdView;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Shown while the 1.5-second countdown before leaving this screen runs.
     */
    private ProgressDialog dialog;

    public PencilsketchFragment() {
    }

    /**
     * findControls runs inside the try, so an exception there is printed and the inflated view is
     * still returned with the dialog and ads set up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);

        RelativeLayout lout_back = rootView.findViewById(R.id.lout_back);

        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getActivity().getString(R.string.GoogleBanner));
        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        lout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlendSketchActivity.activity.onBackPressed();
                BlendSketchActivity.activity.finish();
            }
        });


        try {
            // Must be set before findControls, because findControls starts ApplyFilter, and
            // execute runs onPreExecute, and with it ShowProgress, right away on this thread.
            mContext = getActivity();
            findControls(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Show Ads...");
        // GInterstitial must run before loadGInterstitial, which does nothing while
        // mInterstitialAd is still null.
        initFBInterstitial(getActivity());
        GInterstitial(getActivity());
        loadGInterstitial();
        return rootView;
    }

    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.InterstitialAd1));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback: load the next ad
                if (PencilsketchFragment.this.interstitialAd != null && !PencilsketchFragment.this.interstitialAd.isAdLoaded()) {
                    PencilsketchFragment.this.interstitialAd.loadAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Prefers the Facebook ad. When none is loaded, it shows the Google one if that is ready and
     * then requests a Google ad if none is loaded at that point.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // Fall back to the Google interstitial
            showGInterstitial();
            loadGInterstitial();

        }
    }

    /**
     * Only creates the ad and sets its listener. Loading is left to loadGInterstitial, and the
     * empty onAdClosed does not reload.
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

    private void loadGInterstitial() {
        // Skips the request when the ad object has not been created yet or already holds a loaded
        // ad.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showGInterstitial() {
        // Does nothing when no ad is loaded, so callers can call it without checking first.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    /**
     * Listeners and imgOriginal are bound before ApplyFilter is started, because the task's
     * onPostExecute sets imgOriginal's bitmap.
     */
    private void findControls(View view) {

        RelativeLayout drawing_view_container = view.findViewById(R.id.drawing_view_container);

        // Square drawing area as wide as the screen
        int width = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getWidth();
        // For example, a display 1080 pixels wide gives a container of 1080 by 1080 pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width,
                width
        );

        drawing_view_container.setLayoutParams(lp);

        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);
        MainImageView = view.findViewById(R.id.MainImageView);

        BottomMenuControl(view);
        HeaderControl(view);
        new ApplyFilter().execute();
    }

    /**
     * All five buttons share this fragment as their listener, and onClick tells them apart by view
     * id.
     */
    private void BottomMenuControl(View rootView) {
        ImageView imgOpacity4 = rootView.findViewById(R.id.imgOpacity4);
        ImageView imgOpacity3 = rootView.findViewById(R.id.imgOpacity3);
        ImageView imgOpacity2 = rootView.findViewById(R.id.imgOpacity2);
        ImageView imgOpacity1 = rootView.findViewById(R.id.imgOpacity1);
        imgOriginal = rootView.findViewById(R.id.imgOriginal);

        imgOpacity1.setOnClickListener(this);
        imgOpacity2.setOnClickListener(this);
        imgOpacity3.setOnClickListener(this);
        imgOpacity4.setOnClickListener(this);
        imgOriginal.setOnClickListener(this);
    }

    private void HeaderControl(View rootView) {
        ImageView imgButtonImage = rootView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setOnClickListener(this);
    }

    /**
     * Builds a new dialog that cannot be cancelled, so the user has to wait for onPostExecute to
     * close it.
     */
    private static void ShowProgress() {

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    /**
     * onPreExecute sets the image and filter on the UI thread, doInBackground captures the
     * filtered result, and onPostExecute shows it.
     */
    public class ApplyFilter extends AsyncTask<Object, Integer, String> {
        @Override
        public String doInBackground(Object... params) {
            try {
                // capture(width, height) renders the filtered result into a new bitmap of the
                // picture's size. It waits for the view's layout and render, so it must run here,
                // off the UI thread. The bitmap becomes both the main image and the thumbnail.
                CommonUtilities.BlurBitmapTemp = MainGPUImageView.capture(CommonUtilities.bitmap.getWidth(), CommonUtilities.bitmap.getHeight());
            } catch (InterruptedException e) {
                // When interrupted, the assignment is skipped and onPostExecute shows whatever
                // BlurBitmapTemp held before.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            ShowProgress();

            // Image and filter are set here on the UI thread before doInBackground runs, so the
            // capture sees the filtered picture.
            MainGPUImageView.setImage(CommonUtilities.bitmap);
            sketchFilter = new GPUImageSketchFilter();
            MainGPUImageView.setFilter(sketchFilter);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // After this swap, opacity changes and the FinalBitmap read act on the captured bitmap
            // rather than on the live GPU view.
            MainGPUImageView.setVisibility(View.INVISIBLE);

            MainImageView.setVisibility(View.VISIBLE);
            MainImageView.setImageBitmap(CommonUtilities.BlurBitmapTemp);

            imgOriginal.setImageBitmap(CommonUtilities.BlurBitmapTemp);

            progressDialog.dismiss();
        }
    }

    /**
     * Alpha runs from 0 to 255. imgOpacity1 and imgOriginal give full opacity, 128 is about half,
     * 65 about a quarter and 25 about a tenth.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgOpacity1:
                MainImageView.setAlpha(255);
                break;
            case R.id.imgOpacity2:
                MainImageView.setAlpha(128);
                break;
            case R.id.imgOpacity3:
                MainImageView.setAlpha(65);
                break;
            case R.id.imgOpacity4:
                MainImageView.setAlpha(25);
                break;
            case R.id.imgOriginal:
                MainImageView.setAlpha(255);
                break;
            case R.id.imgButtonImage:

                dialog.show();

                // With a 1500 ms total, onFinish fires after about 1.5 seconds; the 1000 ms
                // interval only drives the empty onTick.
                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // not used
                    }

                    public void onFinish() {
                        dialog.dismiss();
                        showFBInterstitial();
                        // The current drawable, expected to be a BitmapDrawable, becomes
                        // FinalBitmap before BlendSketchFragment takes over MainContainer. A
                        // failed cast or transaction is printed, and the current screen stays.
                        try {
                            CommonUtilities.FinalBitmap = ((BitmapDrawable) MainImageView.getDrawable()).getBitmap();
                            getFragmentManager().beginTransaction().replace(R.id.MainContainer, new BlendSketchFragment()).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                break;
        }
    }

}
