/*
 * Robolectric tests for the start screen and the save screen. They cover how a picked photo is
 * scaled and opens the chosen editor, and how a cancelled or empty pick opens nothing. They also
 * check the grid-ad list against a local MockWebServer, and how SaveActivity shows its picture and
 * path. apps() points ApiClient at the server, starts MainActivity, checks the request it sent,
 * then polls the main looper until the callback has set the list's adapter.
 */
package com.dorrinor.pencilphotosketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrinor.pencilphotosketch.Utils.CommonUtilities;
import com.dorrinor.pencilphotosketch.api.Confige;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aPickedPhotoScaledToTheDisplayWidthOpensTheChosenEditor() throws Exception {
        // Taps the colour-sketch button, answers the pick with the 160 x 120 test photo and checks
        // that ColorSketchActivity was started.
        Start.editor(R.id.btnColorSketch, ColorSketchActivity.class);
        // 320 is the display width in this configuration; the height follows as 120 * 320 / 160 =
        // 240.
        assertEquals(320, CommonUtilities.bitmap.getWidth());
        assertEquals(240, CommonUtilities.bitmap.getHeight());
        // Original matches the photo scaled straight to 320 x 240, so the PNG round trip through
        // the picker loses no pixels.
        assertTrue(CommonUtilities.Original.sameAs(Bitmap.createScaledBitmap(Start.photo(), 320, 240, true)));
    }

    @Test
    public void aCancelledOrEmptyPickOpensNothing() throws Exception {
        MainActivity main = Start.main();
        main.findViewById(R.id.btnPencilSketch).performClick();
        // The picker intent is kept so that results can be delivered back against it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Cleared so that getNextStartedActivity below can only see something started by the two
        // results.
        shadowOf(main).clearNextStartedActivities();
        // First a cancel with no data, then an OK whose intent carries no URI; neither may start
        // an editor.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The latest toast comes from the second result, which took the same null-photo path as
        // the cancel.
        assertEquals("No photo chosen", ShadowToast.getTextOfLatestToast());
    }

    /** Starts MainActivity against server and waits until its grid-ad call is answered. */
    private ListView apps(MockWebServer server) throws Exception {
        // Retrofit resolves service paths relative to this base URL, which needs its trailing
        // slash.
        Start.api(server.url("/api/ApiFile/").toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 5 seconds for the request; if none arrives, request is null and the next
        // line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/ApiFile/getGridBannderAddApi", request.getPath());
        // The form body must carry the key as token and the ads id as app_Id.
        assertEquals("token=" + Confige.ApiKey + "&app_Id=" + Confige.Ads_Id, request.getBody().readUtf8());
        ListView list = main.findViewById(R.id.AppListView);
        // The callback runs on a network thread and posts its work to the main looper. This loop
        // sleeps and idles up to 20 times, 50 ms each, until the adapter appears. When no adapter
        // ever comes, it runs all 20 rounds before returning.
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            Start.idle(0);
        }
        return list;
    }

    @Test
    public void theGridAdAppsAreListedAndATapOpensTheirPage() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two apps: the list must show both Names in this order and open the matching AppUrl.
        server.enqueue(new MockResponse().setBody("{\"success\":1,\"categoryData\":["
                + "{\"Name\":\"Sketch Book\",\"AppUrl\":\"https://apps.example/book\"},"
                + "{\"Name\":\"Cartoon Face\",\"AppUrl\":\"https://apps.example/face\"}]}"));
        ListView list = apps(server);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Cartoon Face", list.getAdapter().getItem(1));
        // Position 1 is "Cartoon Face", so the view intent must carry the second AppUrl.
        shadowOf(list).performItemClick(1);
        // The list's context is the MainActivity that started the view intent.
        Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/face", open.getDataString());
        server.shutdown();
    }

    @Test
    public void aFailedGridAdCallListsNothing() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 500 answer has a null body, so onResponse returns before setting an adapter.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertNull(apps(server).getAdapter());
        server.shutdown();
    }

    @Test
    public void theSaveScreenShowsThePictureAndItsPath() {
        CommonUtilities.FinalBitmap = Start.photo();
        // FinalURI is only displayed, so any path string serves here; no file is read.
        Intent intent = new Intent().putExtra("FinalURI", "/sdcard/PencilSketch/PhotoEditor/photox_1234567.jpg");
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        // The saved screen must show the very pixels held in FinalBitmap.
        assertTrue(Start.shown(save.findViewById(R.id.imgSaved)).sameAs(CommonUtilities.FinalBitmap));
        assertEquals("/sdcard/PencilSketch/PhotoEditor/photox_1234567.jpg", ((TextView) save.findViewById(R.id.txtPath)).getText().toString());
    }
}
