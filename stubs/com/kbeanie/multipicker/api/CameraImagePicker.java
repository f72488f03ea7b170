// The camera image picker, written from its callers:
// pickImage() starts the capture into a new file for result 4222, submit(Intent) hands that file's path on.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class CameraImagePicker {
    private final Activity activity;
    private ImagePickerCallback callback;
    private String path;

    public CameraImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    // Options whose effect the callers don't show: they change nothing here.
    public void setDebugglable(boolean value) {}
    public void setCacheLocation(int value) {}
    public void shouldGenerateMetadata(boolean value) {}
    public void shouldGenerateThumbnails(boolean value) {}

    public String pickImage() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File output = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        path = output.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, 4222);
        return path;
    }

    public void reinitialize(String path) {
        this.path = path;
    }

    /**
     * Calls the callback at once on the calling thread, unlike the library, which processes the
     * image on a background thread first.
     */
    public void submit(Intent data) {
        if (path != null && new File(path).length() > 0) {
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
        } else {
            callback.onError("The camera wrote no picture");
        }
    }
}
