/*
 * Displays the frame editor's last saved picture with its caption. Both are read from
 * FrameConfig's static sharedName and savedFile, which must be set before this screen opens.
 */
package com.peltatix.bingkaifoto17agustus.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltatix.bingkaifoto17agustus.R;

import util.FrameConfig;

/**
 * Shows the picture the frame editor saved last, under its name.
 */
public class ResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before its views are looked up below.
        setContentView(R.layout.twibbon_activity_result);
        ((TextView) findViewById(R.id.txtResult)).setText(FrameConfig.sharedName);
        ((ImageView) findViewById(R.id.imgResult))
                .setImageBitmap(BitmapFactory.decodeFile(FrameConfig.savedFile.getAbsolutePath()));
    }
}
