package com.valberex.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Names passed to onRequestPermissionsResult; GRANTED holds one 0 (PERMISSION_GRANTED) per
     * name, so the two arrays must keep the same length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int[] GRANTED = {0, 0, 0};
    /**
     * Its cache folder holds every test image, and its shadow is where permissions are granted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void fillAds() {
        AdRequest.failLoads = false;
        NativeAd.failLoads = false;
        AdLoader.contentAds = false;
    }

    /**
     * The intent a home screen would send, so launches go through the manifest's launcher entry.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * setup runs create, start, post-create, resume and visible; idle then lets delayed work land
     * before any check.
     */
    private MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Writes a 4 by 3 PNG of one colour; tests later check a decoded width of 4 or the pixel at
     * 0,0.
     */
    private File image(String name, int color) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The down event goes to the activity; the up event goes to the latest dialog if it is
     * showing, else back to the activity.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (dialog != null && dialog.isShowing()) dialog.dispatchKeyEvent(up);
        else activity.dispatchKeyEvent(up);
    }

    @Test
    public void startShowsButtonsAdsAndCrossPromotion() throws Exception {
        MainActivity activity = start(launcher());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery).getVisibility());
        assertTrue(activity.height > 0);
        // Top padding is a quarter of the stored height in integer math, e.g. a height of 1920
        // gives 480.
        assertEquals(activity.height / 4, activity.findViewById(R.id.startbuttonlayout).getPaddingTop());
        assertEquals("Banner ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        LinearLayout adChoices = (LinearLayout) activity.findViewById(R.id.adChoiceNSponsorLayout);
        // An AdChoicesView as first child is taken as the sign that the Facebook native ad was
        // shown.
        assertTrue(adChoices.getChildAt(0) instanceof AdChoicesView);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // Web view height is 66% of the width in integer math, e.g. a width of 1080 gives 712.
        assertEquals(activity.width * 66 / 100, webView.getLayoutParams().height);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http"));
    }

    @Test
    public void offlineAndWithoutAdsTheStartHidesWebViewAndOverlay() throws Exception {
        // A null active network is how the shadow connectivity service reports being offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AdRequest.failLoads = true;
        NativeAd.failLoads = true;
        MainActivity activity = start(launcher());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.nativeAdContainer)).getChildCount());
    }

    @Test
    public void webViewLinksOpenTheStoreOnlyOnline() throws Exception {
        MainActivity activity = start(launcher());
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        // Loading about:blank first means the last check only passes if handling the market link
        // leaves the start page as the last loaded URL again.
        webView.loadUrl("about:blank");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.other");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.other", store.getDataString());
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // Offline, the same link must start nothing and show the connection toast instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.other");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryAsksForPermissionsThenOpensThePickedImage() throws Exception {
        MainActivity activity = start(launcher());
        activity.findViewById(R.id.gallery).performClick();
        // 100 is the gallery's permission request code; a result of -1 (PERMISSION_DENIED) for all
        // three must bring the toast.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{-1, -1, -1});
        assertEquals("To move forward please grant permissions.", ShadowToast.getTextOfLatestToast());
        // Clearing started activities keeps anything from the denied round out of the checks that
        // follow.
        shadowOf(activity).clearNextStartedActivities();

        // Permissions are granted in the shadow app as well as in the result arrays, so the
        // activity's own permission checks agree; 3111 is the picker's request code.
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(100, PERMISSIONS, GRANTED);
        assertEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A second click, with permissions now held, must reach the picker again.
        activity.findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3111, pick.requestCode);

        // The content URI is backed by a registered stream of a red 4 by 3 PNG, so the activity
        // reads it through the content resolver.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(image("picked.png", Color.RED)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // No idling follows the result, so the progress dialog must already be dismissed and
        // ImageActivity started by the time receiveResult returns.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.please_wait), progress.getContentView().getText().toString());
        assertFalse(progress.isShowing());
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), shown.getComponent().getClassName());
        // A width of 4 shows the file handed to ImageActivity decodes to the picked image.
        assertEquals(4, BitmapFactory.decodeFile(shown.getStringExtra("imagePath")).getWidth());
    }

    @Test
    public void pickedFilesThatAreNotImagesOrGoneAreRefused() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = start(launcher());
        // A .png file holding text and a path that does not exist must both be refused with the
        // same toast.
        File text = new File(app.getCacheDir(), "note.png");
        Files.write(text.toPath(), "not an image".getBytes());
        for (File file : new File[]{text, new File(app.getCacheDir(), "gone.png")}) {
            // Reset so each round sees only its own toast; otherwise the first round's toast would
            // pass the second.
            ShadowToast.reset();
            // Calling onActivityResult directly with 3111 skips the picker; the file: URI points
            // the activity at a local file.
            activity.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The device's media store as far as the app reaches it: it scans files and deletes their entries by path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Paths the app has handed in, in order; a path's position, counting from 1, serves as its
         * media id.
         */
        final List<String> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            files.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
            return out;
        }

        @Override
        public int delete(Uri uri, String where, String[] paths) {
            return files.remove(paths[0]) ? 1 : 0;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPhotoIsOpenedAfterTheActivityIsRecreated() throws Exception {
        // Registering under MediaStore.AUTHORITY sends the app's media-store calls to this fake,
        // so its list shows the paths the app gave.
        MediaStoreProvider gallery = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        idle();
        controller.get().findViewById(R.id.camera).performClick();
        // 101 is the camera's permission request code, and 4222 is the capture request code.
        assertEquals(101, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        shadowOf(controller.get()).clearNextStartedActivities();
        shadowOf(app).grantPermissions(PERMISSIONS);
        controller.get().onRequestPermissionsResult(101, PERMISSIONS, GRANTED);
        IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(4222, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The first path the app gave the media store is taken as where the photo goes; a blue PNG
        // copied there plays the captured photo.
        File output = new File(gallery.files.get(0));
        Files.copy(image("photo.png", Color.BLUE).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // Recreation replaces the activity, and the result then arrives with null data, so the new
        // instance must still find the photo's path on its own.
        controller.recreate();
        idle();
        controller.get().onActivityResult(4222, Activity.RESULT_OK, null);
        Intent shown = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(output.getPath(), shown.getStringExtra("imagePath"));
    }

    @Test
    public void imageActivityShowsThePicture() throws Exception {
        // A red pixel at 0,0 shows the bitmap came from the file named in imagePath.
        File picture = image("shown.png", Color.RED);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class,
                new Intent(app, ImageActivity.class).putExtra("imagePath", picture.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));
    }

    /** The folder that BACK cleans, as MainActivity names it. */
    private static File picturesFolder() throws IOException {
        // Reads the activity's source relative to the working folder, so the test must run from
        // the module root; the pattern takes the first quoted literal that starts with a slash and
        // ends in " Pictures/".
        String code = new String(Files.readAllBytes(Paths.get("src/main/java/com/valberex/android/MainActivity.java")));
        Matcher name = Pattern.compile("\"(/[^\"]* Pictures/)\"").matcher(code);
        assertTrue(name.find());
        // The literal is appended to the external storage root, which is why the pattern demands a
        // leading slash.
        return new File(Environment.getExternalStorageDirectory() + name.group(1));
    }

    @Test
    public void backCleansPicturesAndYesOpensThePublisherPage() throws Exception {
        File folder = picturesFolder();
        File photo = new File(folder, "photo.jpg");
        // mkdirs and createNewFile both return false when their target already exists, so a folder
        // left over from an earlier run fails here.
        assertTrue(folder.mkdirs() && photo.createNewFile());
        MediaStoreProvider gallery = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Listing the photo in the fake media store lets the check below see BACK delete its entry
        // by path.
        gallery.files.add(photo.getPath());
        MainActivity activity = start(launcher());
        back(activity);
        assertFalse(folder.exists());
        assertTrue(gallery.files.isEmpty());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        FrameLayout ad = (FrameLayout) exit.findViewById(R.id.popup_adplaceholder_dialog);
        // An app-install view is what the AdLoader stub delivers by default.
        assertTrue(ad.getChildAt(0) instanceof NativeAppInstallAdView);
        exit.findViewById(R.id.btnYes).performClick();
        // Yes must open the publisher's store search and finish the activity.
        assertEquals("market://search?q=pub:Example+Publisher", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAContentAdAndNoFinishes() throws Exception {
        // Makes the AdLoader stub deliver a content ad, so the exit dialog shows the other native
        // view.
        AdLoader.contentAds = true;
        MainActivity activity = start(launcher());
        back(activity);
        Dialog exit = ShadowDialog.getLatestDialog();
        FrameLayout ad = (FrameLayout) exit.findViewById(R.id.popup_adplaceholder_dialog);
        assertTrue(ad.getChildAt(0) instanceof NativeContentAdView);
        // No must finish without starting any activity.
        exit.findViewById(R.id.btnNo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileTheLoadingOverlayShowsOnlyHidesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        // While the overlay shows, BACK only hides it: no exit dialog opens and the activity keeps
        // running.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    private SharedPreferences promoPrefs() {
        // The same preferences file AppInstalledReciever reads; mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences(MainActivity.FCM_CROSS_PROMO_PREF, 0);
    }

    private Intent promo(String banner) {
        // A launch intent carrying the push promotion: the promoted package and the banner image
        // URI.
        return launcher().putExtra(MainActivity.APP_PACKAGE_NAME, "com.example.promo")
                .putExtra(MainActivity.APP_BANNER_URL, banner);
    }

    @Test
    public void pushPromotionShowsTheBannerAndOpensTheStore() throws Exception {
        // A file: URI of a green PNG serves as the banner, so no network is needed.
        MainActivity activity = start(promo(Uri.fromFile(image("banner.png", Color.GREEN)).toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ad_close).getVisibility());
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        assertEquals(Color.GREEN, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        // The package is stored before any click, so a later install broadcast can be matched to
        // it.
        assertEquals("com.example.promo", promoPrefs().getString("appPackageNameFromFCM", null));
        image.performClick();
        assertEquals("market://details?id=com.example.promo", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("select_content") && event.contains("item_id=com.example.promo")
                && event.contains("item_name=clicked") && event.contains("content_type=image"));
    }

    @Test
    public void pushPromotionShowsTheErrorImageOrNoDialog() throws Exception {
        // A banner URI to a missing file must still show the dialog, with the error drawable
        // compared by its top-left pixel.
        start(promo(Uri.fromFile(new File(app.getCacheDir(), "missing.png")).toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ad_close).getVisibility());
        Bitmap error = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(((BitmapDrawable) app.getDrawable(R.drawable.error)).getBitmap().getPixel(0, 0), error.getPixel(0, 0));

        // Reset so the null check sees only dialogs from the second start, which has a package but
        // no banner URL and must open none.
        ShadowDialog.reset();
        start(launcher().putExtra(MainActivity.APP_PACKAGE_NAME, "com.example.promo"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void installOfThePromotedAppIsLoggedOnce() throws Exception {
        // The banner file is missing; only the stored package matters in this test.
        start(promo("file:///missing.png"));
        // The install of another package must leave the stored name in place.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        idle();
        assertEquals("com.example.promo", promoPrefs().getString("appPackageNameFromFCM", null));
        // The promoted install clears the name, so a further install of it would log nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.promo")));
        idle();
        assertNull(promoPrefs().getString("appPackageNameFromFCM", null));
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.contains("item_id=com.example.promo") && event.contains("item_name=installed"));
    }
}
