/*
 * Removes the external images media-store entry whose stored file path equals the given path.
 */
package com.valberex.android;

import android.app.Activity;
import android.provider.MediaStore;

public class FileHandlerActivity extends Activity {

    public void deleteFromGallery(String path) {
        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
}
