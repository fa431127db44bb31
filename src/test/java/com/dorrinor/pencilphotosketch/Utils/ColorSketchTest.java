/*
 * Robolectric tests for the colour-sketch editor, which shows the sketch of the picked photo and
 * blends it with the original in a chosen mode. The sketch is 320 x 240 from the doubled test
 * photo. Its next button saves directly, with no second stage.
 */
package com.dorrinor.pencilphotosketch.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.dorrinor.pencilphotosketch.ColorSketchActivity;
import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorSketchTest {

    @Test
    public void aTileBlendsTheSketchWithThePhotoAndTheNextButtonSaves() throws Exception {
        ColorSketchActivity activity = Start.editor(R.id.btnColorSketch, ColorSketchActivity.class);
        View view = activity.findViewById(R.id.MainGPUImageView);
        Bitmap sketch = Start.shown(view);
        // Flat red at (40, 40) becomes white paper in the sketch.
        assertEquals(0xFFFFFFFF, sketch.getPixel(40, 40));

        activity.findViewById(R.id.FL_Screen).performClick();
        // The Screen tile marks its own icon as selected.
        assertEquals(R.drawable.ic_screen_selected, Start.resource(activity.findViewById(R.id.img_ic_screen)));
        Bitmap shown = Start.shown(view);
        // The shown picture changes once Screen is applied.
        assertFalse(shown.sameAs(sketch));

        activity.findViewById(R.id.imgButtonImage).performClick();
        // Lets the save's delayed step run before the saved result is checked.
        Start.idle(1600);
        Start.saved(activity);
        // What is saved is exactly the blend on screen.
        assertTrue(CommonUtilities.FinalBitmap.sameAs(shown));
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSoAndStays() throws Exception {
        ColorSketchActivity activity = Start.editor(R.id.btnColorSketch, ColorSketchActivity.class);
        // Blocks the folder before the save, so the save cannot write its file.
        Start.blockSaves();
        activity.findViewById(R.id.imgButtonImage).performClick();
        Start.idle(1600);
        Start.notSaved(activity);
    }

    @Test
    public void multiplyTakesTheOriginalPhotosColoursAndLinearDodgeChangesNothing() throws Exception {
        ColorSketchActivity activity = Start.editor(R.id.btnColorSketch, ColorSketchActivity.class);
        View view = activity.findViewById(R.id.MainGPUImageView);
        activity.findViewById(R.id.FL_Multiply).performClick();
        Bitmap shown = Start.shown(view);
        // white paper times the photo is the photo: red on the left, blue on the right
        assertEquals(CommonUtilities.Original.getPixel(40, 40), shown.getPixel(40, 40));
        assertEquals(CommonUtilities.Original.getPixel(280, 40), shown.getPixel(280, 40));
        // Only the tapped mode is marked, so Screen keeps its plain icon.
        assertEquals(R.drawable.ic_screen, Start.resource(activity.findViewById(R.id.img_ic_screen)));

        activity.findViewById(R.id.FL_Linear_Dodge).performClick();
        // After Linear Dodge, both the picture and the Multiply selection remain unchanged.
        assertTrue(Start.shown(view).sameAs(shown));
        assertEquals(R.drawable.ic_multiplay_selected, Start.resource(activity.findViewById(R.id.img_ic_multiplay)));
    }
}
