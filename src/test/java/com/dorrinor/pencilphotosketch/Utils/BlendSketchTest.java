/*
 * Robolectric tests for the pencil-sketch editor in its two stages. The first stage shows the
 * sketch with opacity buttons. The second blends the sketch with a chosen picture in a chosen mode
 * and saves it. Each test starts through Start.editor, which picks the 160 x 120 test photo, so
 * the sketch is 320 x 240. next() moves to the blend stage and lets its timers run.
 */
package com.dorrinor.pencilphotosketch.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinor.pencilphotosketch.BlendSketchActivity;
import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlendSketchTest {

    /** Starts the pencil sketch from the start screen and returns its activity. */
    private BlendSketchActivity pencil() throws Exception {
        // Start.editor also checks that the pencil button opened BlendSketchActivity.
        return Start.editor(R.id.btnPencilSketch, BlendSketchActivity.class);
    }

    /** Goes on from the pencil sketch to the sketch blend. */
    private void next(BlendSketchActivity activity) {
        activity.findViewById(R.id.imgButtonImage).performClick();
        // Runs main-thread work due within 1600 ms, so the switch to the blend stage has finished.
        Start.idle(1600);
    }

    @Test
    public void pencilSketchShowsTheSketchWithItsOpacityAndHandsItOn() throws Exception {
        BlendSketchActivity activity = pencil();
        ImageView main = activity.findViewById(R.id.MainImageView);
        Bitmap sketch = Start.shown(main);
        // flat red stays white, the edge of the white square becomes a dark line
        assertEquals(0xFFFFFFFF, sketch.getPixel(40, 40));
        // x = 120 is the left edge of the white square, which spans 120 to 200 after the doubling
        // scale, so a dark line appears there. Only the low byte, the blue channel, is checked.
        assertTrue((sketch.getPixel(120, 120) & 0xFF) < 128);
        // Each opacity button sets a fixed alpha on the sketch view: 128 here, 25 for the fourth
        // and 255 for the original.
        activity.findViewById(R.id.imgOpacity2).performClick();
        assertEquals(128, main.getImageAlpha());
        activity.findViewById(R.id.imgOpacity4).performClick();
        assertEquals(25, main.getImageAlpha());
        activity.findViewById(R.id.imgOriginal).performClick();
        assertEquals(255, main.getImageAlpha());

        next(activity);
        // Going on hands the untouched sketch over as FinalBitmap, which the blend view then
        // shows.
        assertTrue(CommonUtilities.FinalBitmap.sameAs(sketch));
        assertTrue(Start.shown(activity.findViewById(R.id.MainGPUImageView)).sameAs(sketch));
    }

    @Test
    public void sketchBlendAppliesTheChosenPictureInTheChosenModeAndSaves() throws Exception {
        BlendSketchActivity activity = pencil();
        next(activity);
        Bitmap sketch = CommonUtilities.FinalBitmap;
        RecyclerView strip = activity.findViewById(R.id.BlendRecyclerView);
        // The strip holds 15 pictures to blend with.
        assertEquals(15, strip.getAdapter().getItemCount());
        strip.getChildAt(1).findViewById(R.id.imgStickerIcon).performClick();
        // Item 1 loads the blends2 drawable into the static blendImage.
        assertTrue(BlendSketchFragment.blendImage.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.blends2)));
        // the current mode is applied again with the picture
        assertFalse(Start.shown(activity.findViewById(R.id.MainGPUImageView)).sameAs(sketch));

        activity.findViewById(R.id.FL_Multiply).performClick();
        Bitmap shown = Start.shown(activity.findViewById(R.id.MainGPUImageView));
        // multiply: white sketch paper takes the picture's colour (blends2: a shape on black)
        Bitmap blend = Bitmap.createScaledBitmap(BlendSketchFragment.blendImage, sketch.getWidth(), sketch.getHeight(), true);
        // Multiply over white paper gives back the picture's own colour.
        assertEquals(blend.getPixel(5, 5), shown.getPixel(5, 5));
        assertFalse(shown.sameAs(sketch));

        activity.findViewById(R.id.imgButtonImage1).performClick();
        // The first idle lets the save's delayed step run; the second runs what that step posted
        // to the main thread.
        Start.idle(1600);
        Start.idle(0);
        Start.saved(activity);
        // The saved picture is the blend that was shown, not the plain sketch.
        assertTrue(CommonUtilities.FinalBitmap.sameAs(shown));
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSoAndStays() throws Exception {
        BlendSketchActivity activity = pencil();
        next(activity);
        // Blocked after reaching the blend stage, so only the save itself can fail.
        Start.blockSaves();
        activity.findViewById(R.id.imgButtonImage1).performClick();
        Start.idle(1600);
        Start.notSaved(activity);
    }

    @Test
    public void aModeMarksOnlyItsIconAndBeforeAnyPictureLeavesTheSketch() throws Exception {
        // blendImage is static and could carry a picture over from an earlier test; it is cleared
        // so no picture is chosen.
        BlendSketchFragment.blendImage = null;
        BlendSketchActivity activity = pencil();
        next(activity);
        activity.findViewById(R.id.FL_Lighten).performClick();
        // A mode tap turns its own icon to the selected drawable.
        assertEquals(R.drawable.ic_lighten_color_selected, Start.resource(activity.findViewById(R.id.img_ic_lighten)));
        activity.findViewById(R.id.FL_Overlay).performClick();
        assertEquals(R.drawable.ic_overlay_selected, Start.resource(activity.findViewById(R.id.img_ic_overlay)));
        // Choosing Overlay returns the Lighten icon to its plain drawable, so at most one mode is
        // marked.
        assertEquals(R.drawable.ic_lighten, Start.resource(activity.findViewById(R.id.img_ic_lighten)));
        // The static Value keeps the name of the current mode.
        assertEquals("OverlayBlend", BlendSketchFragment.Value);
        // Without a picture, a mode leaves the sketch exactly as it was.
        assertTrue(Start.shown(activity.findViewById(R.id.MainGPUImageView)).sameAs(CommonUtilities.FinalBitmap));
    }
}
