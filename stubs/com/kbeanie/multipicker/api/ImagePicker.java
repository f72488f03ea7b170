// The gallery image picker, written from its callers:
// pickImage() starts the pick for result 3111, submit(Intent) takes the result and hands the image's file path on.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class ImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 3111);
    }

    /**
     * Calls the callback at once on the calling thread, unlike the library, which processes the
     * picked image on a background thread before calling back.
     */
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onError("No image was picked");
            return;
        }
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme())) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File copy = new File(dir, "picked_" + System.currentTimeMillis());
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException | RuntimeException e) {
                callback.onError("The picked image can't be read: " + e.getMessage());
                return;
            }
            path = copy.getPath();
        }
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
    }
}
