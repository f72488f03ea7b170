/*
 * Shows one picture: onCreate sets the image_activity layout and puts the file named by the
 * imagePath intent extra, decoded as a bitmap, into its image view.
 */
package com.valberex.android;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class ImageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
    }
}
