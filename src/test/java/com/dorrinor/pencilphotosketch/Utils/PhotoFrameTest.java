/*
 * Robolectric tests of the photo-frame editor, opened through the Start helper from the
 * btnPhotoFrame button. The first test checks the default frame and the two source pictures, picks
 * the third preview, composes and reads CommonUtilities.FinalBitmap. The second composes, runs the
 * filter strip over that picture and saves. Both read static bitmaps shared in CommonUtilities, so
 * each step depends on the one before it.
 */
package com.dorrinor.pencilphotosketch.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinor.pencilphotosketch.PhotoFrameActivity;
import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {

    @Test
    public void aPickedMaskAndFrameComposeThePictureAndAreRemembered() throws Exception {
        // A fresh editor starts on frame f1, with the blurred copy behind and the unblurred photo
        // in the main view.
        PhotoFrameActivity activity = Start.editor(R.id.btnPhotoFrame, PhotoFrameActivity.class);
        assertEquals(R.drawable.f1, Start.resource(activity.findViewById(R.id.imgFrame)));
        assertTrue(Start.shown(activity.findViewById(R.id.imgCroppdImage)).sameAs(CommonUtilities.BlurBitmapTemp));
        assertTrue(Start.shown(activity.findViewById(R.id.MainImageView)).sameAs(CommonUtilities.bitmap));

        RecyclerView previews = activity.findViewById(R.id.AppAddRecyclerView);
        assertEquals(40, previews.getAdapter().getItemCount());
        // Child 2 is the third preview: the frame becomes f3 while MaskPip holds the zero-based
        // position as "2".
        previews.getChildAt(2).findViewById(R.id.AddIcon).performClick();
        assertEquals(R.drawable.f3, Start.resource(activity.findViewById(R.id.imgFrame)));
        assertEquals("2", new MaskPip(activity).getPipId());

        activity.findViewById(R.id.imgButtonImage).performClick();
        // The pause lets the composition finish before FinalBitmap is read.
        Start.idle(1600);
        Bitmap composed = CommonUtilities.FinalBitmap;
        // the sketch (white on flat red) shows inside mask 3, the colour photo outside it
        assertEquals(Color.WHITE, composed.getPixel(100, 160));
        assertEquals(Color.rgb(200, 40, 40), composed.getPixel(30, 60));
        assertTrue(Start.shown(activity.findViewById(R.id.MainGPUImageView)).sameAs(composed));

        // A second editor starts on f3, so the pick outlives the first activity.
        PhotoFrameActivity again = Start.editor(R.id.btnPhotoFrame, PhotoFrameActivity.class);
        assertEquals(R.drawable.f3, Start.resource(again.findViewById(R.id.imgFrame)));
    }

    @Test
    public void frameEffectAppliesTheCurveOfTheTappedFilterAndSaves() throws Exception {
        PhotoFrameActivity activity = Start.editor(R.id.btnPhotoFrame, PhotoFrameActivity.class);
        activity.findViewById(R.id.imgButtonImage).performClick();
        Start.idle(1600);
        Bitmap composed = CommonUtilities.FinalBitmap;
        LinearLayout filters = activity.findViewById(R.id.LL_Filters);
        assertEquals(19, filters.getChildCount());
        // Child 13 inverts every channel, so a red of 200 becomes 55; child 0 gives back the
        // composed picture unchanged.
        filters.getChildAt(13).performClick();
        Bitmap negative = Start.shown(activity.findViewById(R.id.MainGPUImageView));
        int before = composed.getPixel(60, 100), after = negative.getPixel(60, 100);
        assertEquals(255 - Color.red(before), Color.red(after));
        assertEquals(255 - Color.green(before), Color.green(after));
        assertEquals(255 - Color.blue(before), Color.blue(after));
        filters.getChildAt(0).performClick();
        assertTrue(Start.shown(activity.findViewById(R.id.MainGPUImageView)).sameAs(composed));

        filters.getChildAt(13).performClick();
        // With the negative still selected, the same button saves, and FinalBitmap must then equal
        // the filtered picture rather than the plain composition.
        activity.findViewById(R.id.imgButtonImage).performClick();
        Start.saved(activity);
        assertTrue(CommonUtilities.FinalBitmap.sameAs(negative));
    }
}
