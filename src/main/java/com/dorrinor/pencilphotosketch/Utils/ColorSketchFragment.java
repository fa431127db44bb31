/*
 * Shows a picture through a GPU sketch filter, lets the user blend that sketch with a second
 * bitmap in one of several modes, and saves the rendered result as a JPEG. onCreateView wires the
 * views; findControls then sizes a square canvas, hooks up the bottom menu and header button,
 * builds every filter and starts the ApplyFilter task, which renders CommonUtilities.bitmap
 * through sketchFilter, captures the result into CommonUtilities.BlurBitmapTemp and puts that
 * capture back in the view. Each menu tap updates the icons and calls ApplyFilter(String), which
 * sets a two-stage group on MainGPUImageView with CommonUtilities.Original as the blend input. The
 * next button waits briefly; SaveImage then captures the view, writes the file, opens
 * SaveActivity, finishes ColorSketchActivity and records the file in the media store. The blend
 * filters, the task's progress dialog and mContext are static, so they are shared by all instances
 * of this fragment.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorrinor.pencilphotosketch.ColorSketchActivity;
import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.SaveActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Implements OnClickListener itself, so one onClick switch handles all thirteen blend frames and
 * the header next button.
 */
public class ColorSketchFragment extends Fragment implements View.OnClickListener {

    /**
     * Icons for the blend options; onClick sets the tapped option's icon to a _selected drawable
     * and resets the others to their plain drawables.
     */
    private ImageView img_ic_soft_light;
    private ImageView img_ic_overlay;
    private ImageView img_ic_lighten;
    private ImageView img_ic_screen;
    private ImageView img_ic_color_dodge;
    private ImageView img_ic_color_born;
    private ImageView img_ic_subtract;
    private ImageView img_ic_exclusion;
    private ImageView img_ic_multiplay;
    private ImageView img_ic_lighten_color;
    private ImageView img_ic_difference;
    private ImageView img_ic_color;
    /**
     * Back control; tapping it closes ColorSketchActivity through that activity's static
     * reference.
     */
    RelativeLayout lout_back;
    /**
     * Wait dialog for the next button; it is shown on tap and dismissed when the countdown
     * finishes, before SaveImage opens its own dialog.
     */
    private ProgressDialog dialog;
    /**
     * Refers to the banner declared in the layout, which is the one that receives the ad request.
     */
    private AdView mAdView;
    /**
     * Progress dialog for SaveImage; created by showProgress, dismissed by saveImageToSD after a
     * successful write and again by SaveImage.onPostExecute.
     */
    private ProgressDialog dia;
    /**
     * Square frame sized to the screen width in findControls; mergeAndSave uses its width and
     * height for the bitmap it allocates before capturing.
     */
    private RelativeLayout drawing_view_container;
    /**
     * Renders the current image through the current filter; ApplyFilter captures it at the
     * picture's size and mergeAndSave captures it at its own size.
     */
    private GPUImageView MainGPUImageView;
    /**
     * Public and static; set to CommonUtilities.Original on each ApplyFilter(String) call and
     * passed as the second input of the chosen blend filter.
     */
    public static Bitmap blendImage;

    /**
     * Static because the static ShowProgress creates it; the ApplyFilter task dismisses whichever
     * dialog is stored here when it finishes.
     */
    static ProgressDialog progressDialog;

    /**
     * Set in onCreateView before findControls; ShowProgress builds its dialog on it, and
     * saveImageToSD uses it for the MediaStore insert after the host activity has been finished.
     */
    static Context mContext;

    /**
     * First stage of every blend group and the only filter during the initial ApplyFilter task;
     * the same instance is added to each new group.
     */
    private GPUImageSketchFilter sketchFilter;

    /**
     * One blend filter per mode in ApplyFilter(String), each built by AllBlendFilters. Because the
     * fields are static, creating another instance of this fragment replaces the filters the first
     * one uses.
     */
    static GPUImageLightenBlendFilter lightenBlendFilter;
    static GPUImageOverlayBlendFilter overlayBlendFilter;
    static GPUImageSoftLightBlendFilter softLightBlendFilter;
    static GPUImageExclusionBlendFilter exclusionBlendFilter;
    static GPUImageSubtractBlendFilter subtractBlendFilter;
    static GPUImageColorBlendFilter colorBlendFilter;
    static GPUImageDifferenceBlendFilter differenceBlendFilter;
    static GPUImageMultiplyBlendFilter multiplyBlendFilter;
    static GPUImageColorBurnBlendFilter colorBurnBlendFilter;
    static GPUImageScreenBlendFilter screenBlendFilter;
    static GPUImageColorDodgeBlendFilter colorDodgeBlendFilter;

    /**
     * Inflates the layout, starts the banner ad, binds the icons and back control, then hands the
     * rest of the setup to findControls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every id looked up in this class must exist in blend_fragment_next; findViewById returns
        // null for a missing id, and the first call on that view then throws.
        View view = inflater.inflate(R.layout.blend_fragment_next, container, false);

        AdView mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getActivity().getString(R.string.GoogleBanner));

        // The ad request built below is loaded into this layout banner.
        this.mAdView = view.findViewById(R.id.adView1);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        this.mAdView.loadAd(adRequest2);

        // Created here but shown only from the next button's click handler.
        this.dialog = new ProgressDialog(getActivity());
        this.dialog.setMessage("Show Ads...");

        // Only the icons are kept as fields; the clickable FrameLayouts around them are looked up
        // again in BottomMenuControl.
        this.img_ic_soft_light = view.findViewById(R.id.img_ic_soft_light);
        this.img_ic_overlay = view.findViewById(R.id.img_ic_overlay);
        this.img_ic_lighten = view.findViewById(R.id.img_ic_lighten);
        this.img_ic_screen = view.findViewById(R.id.img_ic_screen);
        this.img_ic_color_dodge = view.findViewById(R.id.img_ic_color_dodge);
        this.img_ic_color_born = view.findViewById(R.id.img_ic_color_born);
        this.img_ic_subtract = view.findViewById(R.id.img_ic_subtract);
        this.img_ic_difference = view.findViewById(R.id.img_ic_difference);
        this.img_ic_exclusion = view.findViewById(R.id.img_ic_exclusion);
        this.img_ic_multiplay = view.findViewById(R.id.img_ic_multiplay);
        this.img_ic_lighten_color = view.findViewById(R.id.img_ic_lighten_color);
        this.img_ic_color = view.findViewById(R.id.img_ic_color);
        this.lout_back = view.findViewById(R.id.lout_back);

        // Calls onBackPressed and then finish on the static activity reference, so the activity is
        // finished even if back handling alone would not close it.
        this.lout_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ColorSketchActivity.activity.onBackPressed();

                ColorSketchActivity.activity.finish();
            }
        });
        // mContext must be set before findControls, because findControls starts the ApplyFilter
        // task, and that task's onPreExecute runs immediately on this thread and calls
        // ShowProgress with mContext. Any exception during setup is printed, and the view is still
        // returned.
        try {
            mContext = getActivity();
            findControls(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when setup threw, so the fragment shows whatever part of the setup
        // completed.
        return view;
    }

    /**
     * Runs the setup steps in a fixed order: HeaderControl builds the filters before the
     * ApplyFilter task starts, because that task's onPreExecute puts sketchFilter on the view.
     */
    private void findControls(View view) {

        drawing_view_container = view.findViewById(R.id.drawing_view_container);

        // Width and height both take the screen width, so the canvas is square; for example, a
        // screen 1080 pixels wide gives a 1080 by 1080 container. requireNonNull throws if the
        // fragment has no activity, and onCreateView catches that.
        int width = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        drawing_view_container.setLayoutParams(params);
        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);

        BottomMenuControl(view);

        HeaderControl(view);

        // Runs once per view creation; the blend menu then works on the bitmap this task captures.
        new ApplyFilter().execute();

    }

    /**
     * Forces the Subtract, Exclusion and Difference frames to be visible whatever the layout says,
     * and sends every frame's clicks to onClick.
     */
    private void BottomMenuControl(View view) {

        FrameLayout FL_Multiply = view.findViewById(R.id.FL_Multiply);
        FrameLayout FL_Color_Burn = view.findViewById(R.id.FL_Color_Burn);
        FrameLayout FL_Lighten = view.findViewById(R.id.FL_Lighten);
        FrameLayout FL_Screen = view.findViewById(R.id.FL_Screen);
        FrameLayout FL_Color_Dodge = view.findViewById(R.id.FL_Color_Dodge);
        FrameLayout FL_Linear_Dodge = view.findViewById(R.id.FL_Linear_Dodge);
        FrameLayout FL_Lighten_Color = view.findViewById(R.id.FL_Lighten_Color);
        FrameLayout FL_Overlay = view.findViewById(R.id.FL_Overlay);
        FrameLayout FL_Soft_light = view.findViewById(R.id.FL_Soft_light);
        FrameLayout FL_Exclusion = view.findViewById(R.id.FL_Exclusion);
        FrameLayout FL_Subtract = view.findViewById(R.id.FL_Subtract);
        FrameLayout FL_Color = view.findViewById(R.id.FL_Color);
        FrameLayout FL_Difference = view.findViewById(R.id.FL_Difference);

        // Visibility is set from code only for these three frames; the other frames keep their
        // layout visibility.
        FL_Subtract.setVisibility(View.VISIBLE);
        FL_Exclusion.setVisibility(View.VISIBLE);
        FL_Difference.setVisibility(View.VISIBLE);

        // All thirteen frames share one listener, this fragment, so a new option needs both a
        // listener here and a case in onClick.
        FL_Multiply.setOnClickListener(this);
        FL_Color_Burn.setOnClickListener(this);
        FL_Lighten.setOnClickListener(this);
        FL_Screen.setOnClickListener(this);
        FL_Color_Dodge.setOnClickListener(this);
        FL_Linear_Dodge.setOnClickListener(this);
        FL_Lighten_Color.setOnClickListener(this);
        FL_Overlay.setOnClickListener(this);
        FL_Soft_light.setOnClickListener(this);
        FL_Exclusion.setOnClickListener(this);
        FL_Subtract.setOnClickListener(this);
        FL_Color.setOnClickListener(this);
        FL_Difference.setOnClickListener(this);
    }

    /**
     * Turns the header image into the next button with the ic_next drawable; because it calls
     * AllBlendFilters, every filter exists once HeaderControl returns.
     */
    private void HeaderControl(View view) {

        // imgButtonImage also goes through onClick, where its case starts the save.
        ImageView imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);
        imgButtonImage.setImageResource(R.drawable.ic_next);

        AllBlendFilters();
    }

    /**
     * Creates a fresh sketch filter and one new instance of each blend filter; it runs on every
     * view creation and replaces any earlier instances.
     */
    private void AllBlendFilters() {

        sketchFilter = new GPUImageSketchFilter();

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
     * Chooses the blend filter for type, gives it blendImage as its second input and sets a new
     * two-stage group on MainGPUImageView, with sketchFilter first and the blend second. For
     * example, "ScreenBlend" yields the group sketchFilter then screenBlendFilter, applied to the
     * image currently in the view. "LinearBornBlend" and any type with no case leave the view's
     * filter as it was.
     */
    private void ApplyFilter(String type) {

        // A new group is built on every tap, so no group is reused across modes, although
        // sketchFilter and the blend filters are.
        GPUImageFilterGroup filter = null;
        // blendImage is reassigned from CommonUtilities.Original on every call. The blend always
        // uses the current shared bitmap, even for a type with no case.
        blendImage = CommonUtilities.Original;

        // A switch on a String compares with equals, so callers must pass the exact spelling and
        // case of each label.
        switch (type) {
            case "LightenBlend":
                filter = new GPUImageFilterGroup();

                // setBitmap supplies the blend filter's second texture; the first texture is the
                // output of the previous filter in the group.
                lightenBlendFilter.setBitmap(blendImage);

                // The order in the group matters: the sketch is drawn first, and its output feeds
                // the blend.
                filter.addFilter(sketchFilter);
                filter.addFilter(lightenBlendFilter);
                // setFilter replaces the view's previous filter, so switching modes never stacks
                // one blend on another.
                MainGPUImageView.setFilter(filter);
                break;
            case "OverlayBlend":
                filter = new GPUImageFilterGroup();

                overlayBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(overlayBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "SoftLightBlend":
                filter = new GPUImageFilterGroup();

                softLightBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(softLightBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "ExclusionBlend":
                filter = new GPUImageFilterGroup();

                exclusionBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(exclusionBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "SubtractBlend":
                filter = new GPUImageFilterGroup();

                subtractBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(subtractBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "ColorBlend":
                filter = new GPUImageFilterGroup();

                colorBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(colorBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "DifferenceBlend":
                filter = new GPUImageFilterGroup();

                differenceBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(differenceBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "MultiplyBlend":
                filter = new GPUImageFilterGroup();

                multiplyBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(multiplyBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "ColorBurnBlend":
                filter = new GPUImageFilterGroup();

                colorBurnBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(colorBurnBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "ScreenBlend":
                filter = new GPUImageFilterGroup();

                screenBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(screenBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            case "ColorDodgeBlend":
                filter = new GPUImageFilterGroup();

                colorDodgeBlendFilter.setBitmap(blendImage);

                filter.addFilter(sketchFilter);
                filter.addFilter(colorDodgeBlendFilter);
                MainGPUImageView.setFilter(filter);
                break;
            // Selects no filter, so the view keeps the group that was set last.
            case "LinearBornBlend":
                break;

        }
    }

    /**
     * onPreExecute sets the image and filter on the main thread, doInBackground captures the
     * render, and onPostExecute shows it. This class and the ApplyFilter(String) method share a name. Java keeps
     * them apart, and "new ApplyFilter()" always means this class.
     */
    public class ApplyFilter extends AsyncTask<Object, Integer, String> {

        /**
         * Runs on the main thread as soon as execute is called, so the dialog is showing and the
         * source bitmap with the plain sketch filter is in place before the background capture
         * starts.
         */
        public void onPreExecute() {
            super.onPreExecute();

            ShowProgress();

            // CommonUtilities.bitmap is the source picture; its width and height also set the
            // capture size in doInBackground.
            MainGPUImageView.setImage(CommonUtilities.bitmap);
            MainGPUImageView.setFilter(sketchFilter);
        }

        /**
         * The result string is always null; only the side effect on BlurBitmapTemp matters. If the
         * wait is interrupted, BlurBitmapTemp keeps its previous value, and onPostExecute shows
         * that value.
         */
        public String doInBackground(Object... params) {
            try {
                // The rendered sketch is captured at the picture's size. The capture waits for the
                // view's layout and render, so it runs here, off the main thread.
                CommonUtilities.BlurBitmapTemp = MainGPUImageView.capture(CommonUtilities.bitmap.getWidth(), CommonUtilities.bitmap.getHeight());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs back on the main thread after the capture.
         */
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // The captured sketch becomes the view's image. Every later blend group runs
            // sketchFilter again over this captured bitmap, not over CommonUtilities.bitmap.
            MainGPUImageView.setImage(CommonUtilities.BlurBitmapTemp);

            // Dismisses the dialog currently stored in the static field; if another ShowProgress
            // call has replaced it in the meantime, the newer dialog is the one dismissed.
            progressDialog.dismiss();

        }

    }

    /**
     * Static, so it builds the dialog on the static mContext rather than on getActivity(). The
     * dialog cannot be cancelled by back or by an outside touch, so it stays until the task
     * dismisses it.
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
     * For most blend frames, resets all twelve icons, gives the tapped one its _selected drawable,
     * then applies the matching blend. The header button starts the save flow instead.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.FL_Multiply:

                // Every case sets all twelve icons explicitly, so adding an option means adding
                // its icon reset to every case as well.
                this.img_ic_color.setImageResource(R.drawable.ic_color);
                this.img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                img_ic_multiplay.setImageResource(R.drawable.ic_multiplay_selected);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("MultiplyBlend");
                break;
            case R.id.FL_Color_Burn:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born_selected);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("ColorBurnBlend");
                break;
            case R.id.FL_Lighten:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten_color_selected);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("LightenBlend");
                break;
            case R.id.FL_Screen:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen_selected);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("ScreenBlend");
                break;
            case R.id.FL_Color_Dodge:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge_selected);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("ColorDodgeBlend");
                break;
            // Icons keep their current state, and the "LinearBornBlend" case sets no filter, so
            // the last blend stays on screen.
            case R.id.FL_Linear_Dodge:

                ApplyFilter("LinearBornBlend");
                break;
            case R.id.FL_Lighten_Color:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color_selected);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                // Applies the same LightenBlend as the Lighten frame; only the highlighted icon
                // differs.
                ApplyFilter("LightenBlend");
                break;
            case R.id.FL_Overlay:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay_selected);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("OverlayBlend");
                break;
            case R.id.FL_Soft_light:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light_selected);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("SoftLightBlend");
                break;
            case R.id.FL_Exclusion:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion_selected);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("ExclusionBlend");
                break;
            case R.id.FL_Subtract:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                this.img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract_selected);

                ApplyFilter("SubtractBlend");
                break;
            case R.id.FL_Color:

                this.img_ic_color.setImageResource(R.drawable.ic_color_selected);
                this.img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("ColorBlend");
                break;
            case R.id.FL_Difference:

                this.img_ic_color.setImageResource(R.drawable.ic_color);
                img_ic_color_born.setImageResource(R.drawable.ic_color_born);
                this.img_ic_overlay.setImageResource(R.drawable.ic_overlay);
                img_ic_soft_light.setImageResource(R.drawable.ic_soft_light);
                this.img_ic_lighten.setImageResource(R.drawable.ic_lighten);
                this.img_ic_screen.setImageResource(R.drawable.ic_screen);
                this.img_ic_color_dodge.setImageResource(R.drawable.ic_color_dodge);
                this.img_ic_lighten_color.setImageResource(R.drawable.ic_lighten_color);
                this.img_ic_multiplay.setImageResource(R.drawable.ic_multiplay);
                this.img_ic_exclusion.setImageResource(R.drawable.ic_exclusion);
                this.img_ic_difference.setImageResource(R.drawable.ic_difference_selected);
                this.img_ic_subtract.setImageResource(R.drawable.ic_subtract);

                ApplyFilter("DifferenceBlend");
                break;

            // Shows the wait dialog, lets the countdown run, then starts SaveImage.
            case R.id.imgButtonImage:

                this.dialog.show();

                // Short delay before saving the rendered image
                new CountDownTimer(1500, 1000) {
                    // Called once per 1000 ms interval and does nothing; only onFinish matters.
                    public void onTick(long millisUntilFinished) {

                    }

                    // Runs on the main thread after 1500 ms and closes the wait dialog before
                    // SaveImage opens dia, so the two dialogs do not overlap here.
                    public void onFinish() {
                        dialog.dismiss();

                        try {

                            // Starts the save task, which runs mergeAndSave on a worker thread.
                            new SaveImage().execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();


                break;
        }

    }

    /**
     * Captures what the view renders, names the file with a random number and writes it through
     * saveImageToSD. The capture replaces the bitmap allocated first; that blank bitmap is saved
     * only if the capture is interrupted. A container with zero width or height makes createBitmap
     * throw, and doInBackground logs it.
     */
    private void mergeAndSave() {

        Bitmap finalBitmap = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            // capture() with no size blocks until the view has rendered, which is why it is called
            // from the worker thread.
            finalBitmap = MainGPUImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // For example, a draw of 2345678 gives photox_2345678.jpg. Names can repeat across saves;
        // in that case createNewFile leaves the existing file, and FileOutputStream then
        // overwrites it.
        String fileName = "photox_" + generateRandomName(1000000, 5000000) + ".jpg";
        saveImageToSD(finalBitmap, fileName, Bitmap.CompressFormat.JPEG);

        Log.i("TAG", "Image Created");

    }

    /**
     * Returns a uniform int in [min, max], both ends inclusive: nextInt(max - min + 1) yields 0 to
     * max - min, then min is added. With 1000000 and 5000000 that gives 4000001 possible values.
     * If max is below min, the bound is not positive and nextInt throws.
     */
    private int generateRandomName(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Inner rather than static, so it can call mergeAndSave and showProgress on this fragment; the
     * annotation only silences the lint warning about holding that reference.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveImage extends AsyncTask<Object, Integer, String> {

        /**
         * Shows dia before the worker starts, so saveImageToSD and onPostExecute find the field
         * set.
         */
        public void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        /**
         * mergeAndSave runs on the task's worker thread. A failed write is reported by
         * saveImageToSD; any exception from capturing or inserting is logged here, and
         * onPostExecute still runs.
         */
        public String doInBackground(Object... params) {

            try {
                mergeAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs after the save whether or not it succeeded, so the dialog closes either way; after
         * a successful write, saveImageToSD has already dismissed it.
         */
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            dia.dismiss();
        }

    }

    /**
     * Instance counterpart of ShowProgress: it uses getActivity() and stores the dialog in dia,
     * separate from the static progressDialog.
     */
    private void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();

    }

    /**
     * Compresses the bitmap in memory, writes it under PencilSketch/PhotoEditor in external
     * storage, then opens SaveActivity with the path, finishes the host activity and adds a media
     * store row, in that order.
     */
    private String saveImageToSD(Bitmap bitmap, String filename, Bitmap.CompressFormat format) {

        // Root of shared external storage; the folder path is built from it by string
        // concatenation below.
        String sdcard = Environment.getExternalStorageDirectory().toString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the whole encoded image is held in memory
        // before any file is opened.
        bitmap.compress(format, 100, bytes);

        // The same path string is rebuilt for the FinalURI extra, so the two must change together.
        File folder = new File(sdcard + "/PencilSketch/PhotoEditor/");

        // The result of mkdirs is not checked; if the folder cannot be made, FileOutputStream
        // fails below and the save-failed path runs.
        if (!folder.exists())
            folder.mkdirs();

        File file = new File(folder, filename);
        try {
            // A createNewFile failure is only printed; FileOutputStream below creates the file
            // itself when it can and truncates an existing one.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // SaveActivity is not started when the file cannot be written.
            CommonUtilities.saveFailed(getActivity());
            return "";
        }

        // A failed write or close reports through saveFailed and returns "" before any activity is
        // started.
        try {
            fo.write(bytes.toByteArray());
            fo.close();
            Log.e("Success", "Final Image Saved - " + filename);
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtilities.saveFailed(getActivity());
            return "";
        }

        try {
            // After a successful write the progress dialog closes here, before SaveActivity opens.
            if (dia.isShowing()) {
                dia.dismiss();
            }

            // Stores the bitmap in a static field alongside the path that the intent carries as
            // FinalURI.
            CommonUtilities.FinalBitmap = bitmap;

            // startActivity is called from the worker thread here, because saveImageToSD runs
            // inside doInBackground.
            Intent next = new Intent(getActivity(), SaveActivity.class);
            next.putExtra("FinalURI", sdcard + "/PencilSketch/PhotoEditor/" + filename);
            startActivity(next);
            // getActivity() must still return the host activity here; the host is finished only
            // after this point.
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

            // Media store record for the saved image
            ContentValues values = new ContentValues();

            // parse can throw ParseException, the only exception the catch at the end handles;
            // other exceptions reach doInBackground.
            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date date;
            String reportDate = "04/05/2010";

            date = sdf.parse(reportDate);

            // TITLE, DISPLAY_NAME and the description all use the file name.
            values.put(MediaStore.Images.Media.TITLE, filename);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put("DESCRIPTION", filename);
            // DATE_ADDED is in seconds, hence the division; for example, 5000 ms becomes 5.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, "");
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, "");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);

            // The bucket groups images by folder: BUCKET_ID is the hash of the lowercased folder
            // path, and BUCKET_DISPLAY_NAME is the lowercased folder name, "photoeditor" here.
            File parent = file.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();

            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            // _size and _data hold the byte count and the absolute path of the file just written,
            // so the row refers to the file on disk instead of carrying image data.
            values.put("_size", file.length());
            values.put("_data", file.getAbsolutePath());


            // The host activity is finished before the MediaStore insert, which therefore goes
            // through mContext: the fragment may be detached by then.
            ColorSketchActivity.activity.finish();

            // Add a new record without the bitmap, but with the values just created.
            ContentResolver contentResolver = mContext.getContentResolver();
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // The saved path is returned, or "" on a failed write or a ParseException. mergeAndSave
            // ignores the return value.
            return file.getPath();
        } catch (ParseException e) {
            // A ParseException occurs after SaveActivity has been started but before the host
            // activity is finished and before the insert, so neither of those two happens.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * onResume, onPause and onDestroy only call super; neither task is cancelled in them, so a
     * running SaveImage continues after the fragment is gone.
     */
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
}
