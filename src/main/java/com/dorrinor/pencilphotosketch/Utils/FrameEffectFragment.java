/*
 * Frame editor's last step: loads CommonUtilities.FinalBitmap into a GPUImageView inside a square
 * as wide as the display and adds one button per entry of FilterConstant's local list, each tagged
 * with its Filter. A filter button swaps the view's filter, either a plain pass-through or a tone
 * curve read from the filter's raw resource. The save button captures the filtered picture, writes
 * it as a JPEG, stores it back in FinalBitmap and hands its path to SaveActivity before finishing
 * the host activity.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.SaveActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Shows the composed frame picture (CommonUtilities.FinalBitmap) through the built-in filters of
 * FilterConstant, one button each, and saves the result.
 */
public class FrameEffectFragment extends Fragment implements View.OnClickListener {

    private GPUImageView MainGPUImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_effect_fragment, container, false);
        RelativeLayout drawing_view_container = view.findViewById(R.id.drawing_view_container);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // A width by width square, matching the width MainActivity scaled the photo to.
        drawing_view_container.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);
        MainGPUImageView.setImage(CommonUtilities.FinalBitmap);
        LinearLayout LL_Filters = view.findViewById(R.id.LL_Filters);
        for (Filter filter : FilterConstant.getInst().getLocalFilters()) {
            Button button = new Button(getActivity());
            button.setText(filter.getTitle());
            button.setTag(filter);
            button.setOnClickListener(this);
            LL_Filters.addView(button);
        }
        view.findViewById(R.id.imgButtonImage).setOnClickListener(this);
        return view;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.imgButtonImage) {
            SaveImage();
            return;
        }
        // Filter buttons are the only other views given this listener, and each carries its Filter
        // as tag.
        Filter filter = (Filter) v.getTag();
        // NORMAL gets a plain GPUImageFilter; every other type is read as a tone-curve file from
        // its raw resource.
        if (filter.getType() == GPUImageFilterTools.FilterType.NORMAL) {
            MainGPUImageView.setFilter(new GPUImageFilter());
        } else {
            GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
            toneCurveFilter.setFromCurveFileInputStream(getResources().openRawResource(filter.getFilterfileRaw()));
            MainGPUImageView.setFilter(toneCurveFilter);
        }
    }

    /**
     * Writes PencilSketch/PhotoEditor/photox_N.jpg under external storage and opens SaveActivity
     * with its path, as the other editors do.
     */
    private void SaveImage() {
        try {
            // capture() renders the picture with the current filter applied, so the file holds
            // what is on screen.
            Bitmap bitmap = MainGPUImageView.capture();
            File folder = new File(Environment.getExternalStorageDirectory() + "/PencilSketch/PhotoEditor/");
            folder.mkdirs();
            // nextInt(4000001) gives 0..4000000, so N runs from 1000000 to 5000000 and always has
            // seven digits.
            File file = new File(folder, "photox_" + (new Random().nextInt(4000001) + 1000000) + ".jpg");
            FileOutputStream fo = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            fo.close();
            // Replaced by the captured picture so SaveActivity shows what was written.
            CommonUtilities.FinalBitmap = bitmap;
            Intent intent = new Intent(getActivity(), SaveActivity.class);
            intent.putExtra("FinalURI", file.getPath());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            // Finishing the host keeps Back on SaveActivity from returning to this editor.
            getActivity().finish();
        } catch (Exception e) {
            // Any failure in capture, file creation or compression leaves the user here with
            // nothing opened.
            e.printStackTrace();
        }
    }
}
