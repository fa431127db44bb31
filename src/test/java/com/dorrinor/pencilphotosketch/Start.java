package com.dorrinor.pencilphotosketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dorrinor.pencilphotosketch.api.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Test helper: starts an editor from MainActivity with a picked photo, as a user does. */
public final class Start {

    /** 160 x 120: a red left half, a blue right half and a white square in the middle. */
    public static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(200, 40, 40));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 60, 200));
        canvas.drawRect(80, 0, 160, 120, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(60, 40, 100, 80, paint);
        return photo;
    }

    /** Points the grid-ad API at url (a server on this machine) before MainActivity starts. */
    public static void api(String url) throws Exception {
        ApiClient.BaseUrl = url;
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    public static MainActivity main() throws Exception {
        api("http://localhost:1/");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps buttonId on the start screen, answers the photo pick with photo(), starts the editor. */
    public static <T extends Activity> T editor(int buttonId, Class<T> editor) throws Exception {
        // the editors' AsyncTasks run their background part on a worker thread, as on a device,
        // and execute() waits for it, so a test needs no waiting
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        MainActivity main = main();
        main.findViewById(buttonId).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/photo.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent next = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(editor, next).setup().get();
        idle(0);
        return activity;
    }

    /** The picture that an ImageView (a GPUImageView too) shows. */
    public static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** The drawable resource that an ImageView shows. */
    public static int resource(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Asserts that the editor saved photox_N.jpg and opened SaveActivity with its path; returns it. */
    public static String saved(Activity editor) {
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        String path = save.getStringExtra("FinalURI");
        assertTrue(path, path.matches(".*/PencilSketch/PhotoEditor/photox_\\d{7}\\.jpg") && new File(path).length() > 0);
        assertTrue(editor.isFinishing());
        return path;
    }

    /** Makes saves fail as on storage that can't be written: a plain file takes the folder's name. */
    public static void blockSaves() throws Exception {
        Environment.getExternalStorageDirectory().mkdirs();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PencilSketch").createNewFile());
    }

    /** Asserts that the editor said that it could not save, and stayed open without SaveActivity. */
    public static void notSaved(Activity editor) {
        idle(0);
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    /** Runs what the main thread has due within ms (timers, posted results). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
