/*
 * Starts MainActivity with the grid-ad API aimed at an unreachable local port, lets half a second
 * of main-thread work run, then draws the whole decor view into a bitmap and writes it as a PNG.
 */
package com.dorrinor.pencilphotosketch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** The README's start command: runs MainActivity under Robolectric and saves its screen as target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenshot {

    @Test
    public void start() throws Exception {
        MainActivity main = Start.main();
        Start.idle(500);
        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
