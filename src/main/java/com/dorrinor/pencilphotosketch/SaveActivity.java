/*
 * Last screen after an editor saves: shows the Bitmap left in CommonUtilities.FinalBitmap and the
 * file path passed as the FinalURI string extra, so both must be set before this activity starts.
 */
package com.dorrinor.pencilphotosketch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinor.pencilphotosketch.Utils.CommonUtilities;

/**
 * Shows the saved picture (CommonUtilities.FinalBitmap) and the path of its file (extra FinalURI).
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView imgSaved = findViewById(R.id.imgSaved);
        TextView txtPath = findViewById(R.id.txtPath);
        imgSaved.setImageBitmap(CommonUtilities.FinalBitmap);
        txtPath.setText(getIntent().getStringExtra("FinalURI"));
    }
}
