// The camera image picker under the short name the app uses, written from its callers:
// a() starts the capture into a new file for result 4222, a(Intent) hands that file's path on.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.a.b;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class a_2 {
    private final Activity activity;
    private b callback;
    private String path;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(b callback) {
        this.callback = callback;
    }

    // Options whose effect the callers don't show: they change nothing here.
    public void c(boolean value) {}
    public void a(int value) {}
    public void b(boolean value) {}
    public void a(boolean value) {}

    public String a() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File output = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        path = output.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, 4222);
        return path;
    }

    public void a(String path) {
        this.path = path;
    }

    public void a(Intent data) {
        if (path != null && new File(path).length() > 0) {
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
        } else {
            callback.onError("The camera wrote no picture");
        }
    }
}
