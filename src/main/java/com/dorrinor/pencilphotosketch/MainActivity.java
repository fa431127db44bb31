/*
 * Sends the user through a system image picker into one of four editors, and fills a list with
 * apps from a remote grid-ad service. A button tap stores the editor class in nextEditor and opens
 * the picker. onActivityResult then decodes the returned photo, scales it to the display width and
 * stores it in CommonUtilities. It starts whichever editor the last tap chose, so that tap must
 * come before the result. GridAd runs once per creation and fills AppListView later, from a
 * Retrofit callback.
 */
package com.dorrinor.pencilphotosketch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrinor.pencilphotosketch.Utils.CommonUtilities;
import com.dorrinor.pencilphotosketch.api.ApiClient;
import com.dorrinor.pencilphotosketch.api.ApiInterface;
import com.dorrinor.pencilphotosketch.api.Confige;
import com.dorrinor.pencilphotosketch.api.GridAdModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: picks a photo for the chosen editor and lists the apps of the grid-ad API.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that ties the picker's answer to onActivityResult, which ignores results
     * carrying any other code.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Set by the last button tap and read only when the picker's result arrives, to decide which
     * editor to start.
     */
    private Class<?> nextEditor;
    private ListView AppListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPencilSketch).setOnClickListener(this);
        findViewById(R.id.btnColorSketch).setOnClickListener(this);
        findViewById(R.id.btnPhotoFrame).setOnClickListener(this);
        findViewById(R.id.btnBlackWhite).setOnClickListener(this);
        AppListView = findViewById(R.id.AppListView);
        // Asynchronous; the list stays empty until the callback posts an adapter, and stays empty
        // if the call fails.
        GridAd();
    }

    /**
     * All four buttons open the same picker; the only difference between them is the editor class
     * stored before it opens.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPencilSketch:
                nextEditor = BlendSketchActivity.class;
                break;
            case R.id.btnColorSketch:
                nextEditor = ColorSketchActivity.class;
                break;
            case R.id.btnPhotoFrame:
                nextEditor = PhotoFrameActivity.class;
                break;
            case R.id.btnBlackWhite:
                nextEditor = CropResultActivity.class;
                break;
        }
        // Any app that serves images can answer this; its reply comes back to onActivityResult
        // tagged with PICK_IMAGE.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // picked stays null on a cancel, on a reply without a URI, on a stream that cannot be
        // opened, and on bytes that do not decode, since decodeStream returns null. All of these
        // end in the same toast.
        Bitmap picked = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                picked = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (picked == null) {
            Toast.makeText(this, "No photo chosen", Toast.LENGTH_SHORT).show();
            return;
        }
        // Scaled to the display width, aspect kept; the editors show it in a square of that width.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Height is scaled by the same factor as width, multiplying before the integer division.
        // Example: a 160 x 120 photo on a 320-wide display gives 120 * 320 / 160 = 240, so the
        // result is 320 x 240.
        CommonUtilities.bitmap = Bitmap.createScaledBitmap(picked, width, picked.getHeight() * width / picked.getWidth(), true);
        // Both statics point at the same Bitmap object, so each editor starts with Original equal
        // to the working picture.
        CommonUtilities.Original = CommonUtilities.bitmap;
        // nextEditor is whatever class the button tapped before the picker was opened.
        startActivity(new Intent(this, nextEditor));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Lists the Name of each app that the grid-ad API answers with; a tap opens its AppUrl. A
     * failed call lists nothing.
     */
    private void GridAd() {
        // Builds the service from ApiClient's shared Retrofit instance, so whatever base URL it
        // holds decides the server.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the key and app id from Confige. enqueue runs the call off the calling thread and
        // reports back through one of the two methods below.
        apiInterface.getGridAd(Confige.ApiKey, Confige.Ads_Id).enqueue(new Callback<GridAdModel>() {
            @Override
            public void onResponse(Call<GridAdModel> call, Response<GridAdModel> response) {
                // Retrofit gives a null body for a non-2xx answer. For example, a 500 reply ends
                // here and the list gets no adapter.
                if (response.body() == null || response.body().getCategorydata() == null) {
                    return;
                }
                // names is built in the same order as apps, so a list position indexes both lists
                // alike.
                final List<GridAdModel.CategoryData> apps = response.body().getCategorydata();
                final List<String> names = new ArrayList<>();
                for (GridAdModel.CategoryData app : apps) {
                    names.add(app.getName());
                }
                // Retrofit answers on the main thread only on Android's own VM.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rows show only each app's Name, in the order of categoryData.
                        AppListView.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, names));
                        AppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped position picks the matching entry in apps. Its AppUrl
                                // is parsed into a URI and handed to any app that can view it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppUrl())));
                            }
                        });
                    }
                });
            }

            // A network failure is ignored, leaving the list without an adapter.
            @Override
            public void onFailure(Call<GridAdModel> call, Throwable t) {
            }
        });
    }
}
