/*
 * Robolectric tests for the black-and-white editor, CropResultActivity. They cover its threshold
 * picture, its sliding panels of overlay pictures and its opacity and vignette bars. They also
 * check reset, back navigation and saving, for both a successful and a failing save. open() taps a
 * toolbar entry and waits 1000 ms for the panel to slide in, and tap() clicks an item inside a
 * panel's list. Some panel and overlay state is static, so each test begins from a fresh
 * Start.editor.
 */
package com.dorrinor.pencilphotosketch.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dorrinor.pencilphotosketch.CropResultActivity;
import com.dorrinor.pencilphotosketch.MainActivity;
import com.dorrinor.pencilphotosketch.R;
import com.dorrinor.pencilphotosketch.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * Set by each test before the helpers below read it.
     */
    private CropResultActivity activity;

    /**
     * The picture the editor's main view currently shows.
     */
    private Bitmap shown() {
        return Start.shown(activity.findViewById(R.id.MainGPUImageView));
    }

    /** Opens a toolbar panel (LL_Blend, LL_Natural, LL_Texture, LL_Vignette) and lets it slide in. */
    private void open(int id) {
        activity.findViewById(id).performClick();
        // 1000 ms covers the slide-in animation.
        Start.idle(1000);
    }

    /** Taps item position of an overlay list (blend_List, natural_list, texture_list). */
    private void tap(int list, int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(list)).getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void thePhotoShowsInBlackAndWhiteTakesAnOverlayAndSaves() throws Exception {
        activity = Start.editor(R.id.btnBlackWhite, CropResultActivity.class);
        // red and blue fall below the threshold, the white square stays white
        assertEquals(Color.BLACK, CommonUtilities.BlackAndWhite.getPixel(40, 40));
        // (160, 120) is the middle of the white square after doubling, so it stays white.
        assertEquals(Color.WHITE, CommonUtilities.BlackAndWhite.getPixel(160, 120));
        Bitmap plain = shown();
        assertEquals(Color.WHITE, plain.getPixel(160, 120));

        open(R.id.LL_Blend);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.blend_List).getVisibility());
        // Item 3 of the blend list puts an overlay on the picture.
        tap(R.id.blend_List, 3);
        assertFalse(shown().sameAs(plain));

        activity.findViewById(R.id.imgButtonImage).performClick();
        // The first button tap only closes the open panel and shows the main menu again.
        Start.idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LL_MainMenu).getVisibility());
        activity.findViewById(R.id.imgButtonImage).performClick();
        // With the main menu shown, the same button saves.
        Start.idle(1600);
        Start.saved(activity);
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSoAndStays() throws Exception {
        activity = Start.editor(R.id.btnBlackWhite, CropResultActivity.class);
        Start.blockSaves();
        // the panel state is static: closing a panel with the button leaves it at the main menu
        open(R.id.LL_Blend);
        // This tap closes the panel, leaving the next one to save and fail.
        activity.findViewById(R.id.imgButtonImage).performClick();
        Start.idle(1000);
        activity.findViewById(R.id.imgButtonImage).performClick();
        Start.idle(1600);
        Start.notSaved(activity);
    }

    /** Presses back and lets the open panel slide out. */
    private void back() {
        // Called directly, so the activity's own back handling runs.
        activity.onBackPressed();
        Start.idle(1000);
    }

    @Test
    public void backClosesTheOpenPanelThenReturnsToTheStart() throws Exception {
        activity = Start.editor(R.id.btnBlackWhite, CropResultActivity.class);
        open(R.id.LL_Natural);
        // With the Natural panel open, its icon is marked, Blend's is not, and the main button
        // shows the next icon.
        assertEquals(R.drawable.ic_nature, Start.resource(activity.findViewById(R.id.img_background)));
        assertEquals(R.drawable.ic_blend_unselcted, Start.resource(activity.findViewById(R.id.img_blend)));
        assertEquals(R.drawable.ic_next, Start.resource(activity.findViewById(R.id.imgButtonImage)));
        back();
        // The first back closes the open panel and keeps the editor open.
        assertEquals(View.GONE, activity.findViewById(R.id.natural_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LL_MainMenu).getVisibility());
        assertFalse(activity.isFinishing());
        back();
        // A second back, with no panel open, finishes the editor and goes back to MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNatureOrTexturePickAtThePositionOfAnEarlierBlendPickApplies() throws Exception {
        activity = Start.editor(R.id.btnBlackWhite, CropResultActivity.class);
        open(R.id.LL_Blend);
        // Position 2 of the blend list is picked first, so the picks below reuse the same position
        // in other lists.
        tap(R.id.blend_List, 2);
        back();
        open(R.id.LL_Natural);
        tap(R.id.natural_list, 2);
        // Picking position 2 in Natural still replaces the static bmpBlend with natures2, although
        // that position was picked before in another list.
        assertTrue(CropResultActivity.bmpBlend.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.natures2)));
        back();
        open(R.id.LL_Texture);
        tap(R.id.texture_list, 2);
        assertTrue(CropResultActivity.bmpBlend.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.textures2)));
    }

    @Test
    public void releasingTheOpacityBarAppliesItToTheOverlay() throws Exception {
        activity = Start.editor(R.id.btnBlackWhite, CropResultActivity.class);
        Bitmap plain = shown();
        open(R.id.LL_Blend);
        tap(R.id.blend_List, 3);
        back();
        open(R.id.LL_Vignette);
        SeekBar opacity = activity.findViewById(R.id.seekBarMargin);
        opacity.setProgress(0);
        // setProgress does not fire touch callbacks, so the release is simulated here. Opacity 0
        // hides the overlay, leaving the plain picture.
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        Start.idle(0);
        assertTrue(shown().sameAs(plain));
    }

    @Test
    public void theVignetteBarMovesTheDarkeningWhichStaysAndResetClearsItAndTheOverlay() throws Exception {
        activity = Start.editor(R.id.btnBlackWhite, CropResultActivity.class);
        Bitmap plain = shown();
        // near the centre of the white square the vignette that starts at the centre dims a little
        assertTrue(Color.red(plain.getPixel(125, 125)) < 255);
        open(R.id.LL_Vignette);
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(60);
        assertEquals(Color.WHITE, shown().getPixel(125, 125));
        // the button closes the panel and keeps the setting
        activity.findViewById(R.id.imgButtonImage).performClick();
        Start.idle(1000);
        assertEquals(Color.WHITE, shown().getPixel(125, 125));
        open(R.id.LL_Blend);
        tap(R.id.blend_List, 3);
        // Reset removes both the vignette setting and the overlay, back to the plain picture shown
        // at first.
        activity.findViewById(R.id.imgReset).performClick();
        assertTrue(shown().sameAs(plain));
    }
}
