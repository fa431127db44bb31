/*
 * Shows the user's picture as a pencil sketch, lets them pick a mask and frame from a horizontal
 * list, and passes a snapshot of the composed result to the next screen. onCreateView calls
 * findControls, which starts ApplyFilter. ApplyFilter renders the sketch, captures it into
 * CommonUtilities.BlurBitmapTemp, then calls DoMasking with the stored selection. Tapping a list
 * icon stores its index and calls DoMasking again. The static view fields and progressDialog are
 * shared with the static ShowProgress and DoMasking. The button waits 1.5 s, tries a Facebook
 * interstitial with a Google fallback, then replaces this screen with FrameEffectFragment.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dorrinor.pencilphotosketch.R;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FrameSelectFragment extends Fragment implements View.OnClickListener {

    GPUImageView MainGPUImageView;
    public static View SecondView;
    public static View ThirdView;
    /**
     * These static views are assigned in findControls and read by the static DoMasking, so they
     * always point at the views of the most recently created instance.
     */
    static MaskableFrameLayout1 imgMaskableFrameLayout;
    static ImageView MainImageView;
    static ImageView imgCroppdImage;
    /**
     * Replaced on every ShowProgress call; DoMasking dismisses whichever dialog was created last.
     */
    static ProgressDialog progressDialog;
    static Context mContext;
    /**
     * Holds the selected list index as a string; ApplyFilter reads it so the first masking uses
     * the stored choice.
     */
    MaskPip appPrefs;
    GPUImageSketchFilter sketchFilter;
    static ImageView imgFrame;
    RelativeLayout RL_MainMask;
    int DisplayWidth;
    int DisplayHeight;
    RelativeLayout drawing_view_container;
    ImageView imgButtonImage;
    //*************** Ads  ***************//

    private ProgressDialog dialog;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    static RelativeLayout RL_BannerAd;
    int Counter = 0;

    //*************** Ads  ***************//
    Constant arrayDataList;
    RecyclerView AppAddRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View MyView = inflater.inflate(R.layout.photo_frame_fragment_main, container, false);

        //*************** Control  ***************//

        try {
            // Must be set before findControls, because findControls starts ApplyFilter, whose
            // onPreExecute calls ShowProgress, which builds its dialog from mContext.
            mContext = getActivity();
            findControls(MyView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //*************** Control  ***************//

        //*************** Ads  ***************//

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Show Ads...");
        // The Facebook ad is created and loaded at once; the Google one is only configured by
        // GInterstitial and requested by loadGInterstitial.
        initFBInterstitial(getActivity());
        GInterstitial(getActivity());
        loadGInterstitial();

        //*************** Ads  ***************//

        return MyView;
    }

    private void findControls(View MyView) {
        drawing_view_container = MyView.findViewById(R.id.drawing_view_container);
        RL_MainMask = MyView.findViewById(R.id.RL_MainMask);
        // The drawing cache lets onClick copy what RL_MainMask currently shows: the masked
        // picture, the sketch and the frame.
        RL_MainMask.setDrawingCacheEnabled(true);
        RL_MainMask.buildDrawingCache();

        //*************** Height/ Width  ***************//

        Display MyDisplay = getActivity().getWindowManager().getDefaultDisplay();
        DisplayWidth = MyDisplay.getWidth();
        DisplayHeight = MyDisplay.getHeight();
        // Makes the drawing area a square as wide as the screen, for example 1080 by 1080 on a
        // display 1080 pixels wide.
        drawing_view_container.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth));

        //*************** Height/ Width  ***************//

        MainGPUImageView = MyView.findViewById(R.id.MainGPUImageView);
        MainImageView = MyView.findViewById(R.id.MainImageView);
        imgMaskableFrameLayout = MyView.findViewById(R.id.imgMaskableFrameLayout);
        imgCroppdImage = MyView.findViewById(R.id.imgCroppdImage);
        imgFrame = MyView.findViewById(R.id.imgFrame);
        AppAddRecyclerView = MyView.findViewById(R.id.AppAddRecyclerView);
        HeaderControl(MyView);
        // appPrefs must exist before ApplyFilter runs, since its onPostExecute reads the stored
        // index from it.
        appPrefs = new MaskPip(getActivity());

        //*************** Photo Effect  ***************//

        new ApplyFilter().execute();

        //*************** Apply Photo Effect ***************//

        RL_BannerAd = MyView.findViewById(R.id.adViewContainer);


        AppData();

    }

    private void AppData() {
        AppAddRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        arrayDataList = new Constant(getActivity());

        try {
            // If building the adapter throws, the exception is printed and the list stays without
            // an adapter.
            AppAddRecyclerView.setAdapter(new PreviewAdapter(getActivity(), Constant.arrayList));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void HeaderControl(View MyView) {

        imgButtonImage = MyView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setOnClickListener(this);
    }

    /**
     * Each call builds a fresh dialog that back presses and outside touches cannot close, so it
     * stays up until DoMasking dismisses it.
     */
    public static void ShowProgress() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void onClick(View v) {

        if (v.getId() == R.id.imgButtonImage) {

            dialog.show();

            // onTick does nothing, so only onFinish matters; it runs about 1500 ms after the tap,
            // while the "Show Ads..." dialog is displayed.
            new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    dialog.dismiss();
                    // The snapshot and screen change below run whether or not an ad is shown.
                    showFBInterstitial();
                    try {
                        // The copy is taken from the cache enabled in findControls and handed over
                        // through the static CommonUtilities.FinalBitmap.
                        CommonUtilities.FinalBitmap = Bitmap.createBitmap(RL_MainMask.getDrawingCache());

                        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                        fragTransaction.replace(R.id.MainContainer, new FrameEffectFragment());
                        fragTransaction.commit();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            }.start();

        }

    }

    /**
     * Shows one preview icon per entry of the given list; tapping an icon applies that entry's
     * mask and frame.
     */
    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {

        private Context mContext;
        ArrayList<Utility> filesModelsArrayList;
        MaskPip appPrefs;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;

            public MyViewHolder(View view) {
                super(view);

                imageViewIcon = view.findViewById(R.id.AddIcon);
            }
        }

        public PreviewAdapter(Context mContext, ArrayList<Utility> filesModelsArrayList) {
            this.mContext = mContext;
            this.filesModelsArrayList = filesModelsArrayList;
            this.appPrefs = new MaskPip(mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.preview_list_item1, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PreviewAdapter.MyViewHolder holder, final int position) {

            try {
                // getPreview supplies a drawable resource id, so each entry's preview is a bundled
                // image.
                holder.imageViewIcon.setImageResource(filesModelsArrayList.get(position).getPreview());
                holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        try {
                            // The position is stored as a decimal string, for example position 3
                            // becomes "3", and DoMasking parses it back into the list index.
                            appPrefs.setPipId("" + position);
                            // ShowProgress must come first, because DoMasking ends by dismissing
                            // progressDialog.
                            ShowProgress();
                            DoMasking(appPrefs.getPipId());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();

            }

        }

        @Override
        public int getItemCount() {
            return filesModelsArrayList.size();
        }
    }

    /**
     * Parses the index, shows CommonUtilities.bitmap shaped by that entry's mask, puts the
     * captured sketch in imgCroppdImage and draws the entry's frame on top. For example, "2"
     * selects the third entry's mask and frame. If parsing or a lookup throws, the remaining steps
     * are skipped and the exception is printed.
     */
    public static void DoMasking(String TypeNumber) throws IOException {
        try {

            int CurrentPos = Integer.parseInt(TypeNumber);
            MainImageView.setImageBitmap(CommonUtilities.bitmap);
            imgMaskableFrameLayout.setMask(Constant.arrayList.get(CurrentPos).getMask());
            MainImageView.setVisibility(View.VISIBLE);
            // BlurBitmapTemp is filled by ApplyFilter.doInBackground, which finishes before its
            // onPostExecute makes the first DoMasking call.
            imgCroppdImage.setImageBitmap(CommonUtilities.BlurBitmapTemp);
            imgFrame.setImageResource(Constant.arrayList.get(CurrentPos).getFrame());
            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * onPreExecute sets the image and sketch filter on the UI thread, doInBackground captures the
     * filtered result, and onPostExecute masks it.
     */
    public class ApplyFilter extends AsyncTask<Object, Integer, String> {

        public void onPreExecute() {
            super.onPreExecute();

            // This dialog stays open until onPostExecute reaches DoMasking.
            ShowProgress();
            MainGPUImageView.setImage(CommonUtilities.bitmap);
            sketchFilter = new GPUImageSketchFilter();
            // The filter is set here on the UI thread so the view is already rendering the sketch
            // when doInBackground asks for the capture.
            MainGPUImageView.setFilter(sketchFilter);
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The capture must happen before the view is hidden, because it reads the rendered
                // sketch from MainGPUImageView. It waits for the view's layout and render, so it
                // runs here, off the UI thread, at the picture's size.
                CommonUtilities.BlurBitmapTemp = MainGPUImageView.capture(CommonUtilities.bitmap.getWidth(), CommonUtilities.bitmap.getHeight());
            } catch (InterruptedException error1) {
                error1.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // Hidden once the sketch is held in BlurBitmapTemp; from then on imgCroppdImage shows
            // the sketch instead.
            MainGPUImageView.setVisibility(View.INVISIBLE);

            try {
                // Uses the stored index, so a previously chosen mask is applied again when this
                // screen is rebuilt.
                DoMasking(appPrefs.getPipId());
            } catch (IOException e) {
                e.printStackTrace();
            }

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

    //************ Ads  ************//

    private void initFBInterstitial(final Context mContext) {

        // The placement id comes from string resources.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.InterstitialAd));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Load a new interstitial ad.
                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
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
        };

        interstitialAd.setAdListener(interstitialAdListener);
        // First request; later requests happen only in onInterstitialDismissed, when no ad is
        // loaded.
        interstitialAd.loadAd();
    }

    public void showFBInterstitial() {

        // Prefers the Facebook ad when one is ready; otherwise it shows the Google ad if loaded
        // and then requests another.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

            interstitialAd.show();

        } else {

            showGInterstitial();
            // Requests the next Google ad; loadGInterstitial does nothing while an ad is still
            // loaded, so a ready ad is never replaced.
            loadGInterstitial();

        }

    }

    /**
     * Only creates the ad and sets its unit id and listener; loading happens in loadGInterstitial.
     */
    private void GInterstitial(Context mContext) {

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.Google_Intertitial));

        AdListener adListener = new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };

        mInterstitialAd.setAdListener(adListener);

    }

    /**
     * Called once at creation and after each fallback; the isLoaded check skips the request while
     * an ad is ready.
     */
    private void loadGInterstitial() {

        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showGInterstitial() {

        // Shows the ad only when one is loaded; otherwise the call does nothing and no ad appears.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    //************ Ads  ************//


}
